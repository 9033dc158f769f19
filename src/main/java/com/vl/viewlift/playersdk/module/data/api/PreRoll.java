/*
 * Wraps the ad tag data that Gson reads from the JSON "adTags" key; Java serialization of an
 * instance also needs the held AdTags to be serializable.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PreRoll implements Serializable {
    @SerializedName("adTags")
    @Expose
    private AdTags adTags;

    public final AdTags getAdTags() {
        return this.adTags;
    }

    public final void setAdTags(AdTags adTags) {
        this.adTags = adTags;
    }
}
