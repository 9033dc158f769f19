/*
 * Holds one credits entry that Gson reads from JSON, pairing a title with an origin region. Both
 * are plain strings that stay null when their key is absent, and the setters only overwrite them.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class CreditsItem {
    @SerializedName("originRegion")
    private String originRegion;

    @SerializedName("title")
    private String title;

    public String getOriginRegion() {
        return originRegion;
    }

    public String getTitle() {
        return title;
    }

    public void setOriginRegion(String originRegion) {
        this.originRegion = originRegion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null field prints as the word null between the quotes.
     */
    @Override
    public String toString() {
        return
                "CreditsItem{" +
                        "originRegion = '" + originRegion + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
