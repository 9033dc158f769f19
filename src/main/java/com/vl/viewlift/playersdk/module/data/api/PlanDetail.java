/*
 * Gson model holding a single preRoll object; it is Serializable, so PreRoll must be serializable
 * too, or Java serialization of a PlanDetail fails.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Also the "ads" object of the video signature response: ads.preRoll.adTags. */
public final class PlanDetail implements Serializable {
    @SerializedName("preRoll")
    @Expose
    private PreRoll preRoll;

    public final PreRoll getPreRoll() {
        return this.preRoll;
    }

    public final void setPreRoll(PreRoll preRoll) {
        this.preRoll = preRoll;
    }
}
