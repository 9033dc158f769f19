/*
 * Gson-mapped pair of an active flag and a URL, used by AdTags for each platform's ad tag.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Android implements Serializable {
    /**
     * This is a boxed Boolean, so a missing active key stays null rather than false, and callers
     * must guard before unboxing it.
     */
    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("url")
    private String url;

    public final Boolean getActive() {
        return this.active;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
