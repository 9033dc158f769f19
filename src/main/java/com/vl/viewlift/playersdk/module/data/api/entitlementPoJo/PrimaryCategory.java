/*
 * Holds a category's id, title and origin region as parsed by Gson. Gist keeps one instance in its
 * primaryCategory field and embeds this toString in its own.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class PrimaryCategory {
    @SerializedName("originRegion")
    private String originRegion;

    /**
     * This is a String id, so a numeric JSON id is read as its text form, and an absent key leaves
     * null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getOriginRegion() {
        return originRegion;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginRegion(String originRegion) {
        this.originRegion = originRegion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return
                "PrimaryCategory{" +
                        "originRegion = '" + originRegion + '\'' +
                        ",id = '" + id + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
