/*
 * Gson-mapped holder for per-platform ad tag settings, read from the JSON keys android and
 * fire_tv, each into its own Android object.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdTags implements Serializable {
    @Expose
    @SerializedName("android")
    private Android android;
    /**
     * The Fire TV entry reuses the Android type, so both platforms carry the same active flag and
     * URL shape.
     */
    @Expose
    @SerializedName("fire_tv")
    private Android fireTV;

    public final Android getAndroid() {
        return this.android;
    }

    public final Android getFireTV() {
        return this.fireTV;
    }

    public final void setAndroid(Android android) {
        this.android = android;
    }

    public final void setFireTV(Android fireTV) {
        this.fireTV = fireTV;
    }
}
