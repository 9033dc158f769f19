/*
 * Gson-mapped image record with ids, names, URLs and three numeric date fields. Each field binds
 * to the JSON key named in its @SerializedName and is reached through plain getters and setters.
 * No field carries @Expose, so a Gson built to require @Expose skips every field of this class.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class WidgetImage {
    /**
     * The three date fields are long primitives, so a key missing from the JSON leaves 0 rather
     * than null, and a JSON null also leaves the default.
     */
    @SerializedName("addedDate")
    private long addedDate;
    @SerializedName("id")
    private String id;
    @SerializedName("imageTag")
    private String imageTag;
    @SerializedName("name")
    private String name;
    @SerializedName("originRegion")
    private String originRegion;
    @SerializedName("publishDate")
    private long publishDate;
    /**
     * Kept apart from url below, and the getters return each value as received with no choice made
     * between them.
     */
    @SerializedName("secureUrl")
    private String secureUrl;
    @SerializedName("siteOwner")
    private String siteOwner;
    @SerializedName("updateDate")
    private long updateDate;
    @SerializedName("url")
    private String url;

    public final long getAddedDate() {
        return this.addedDate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageTag() {
        return this.imageTag;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOriginRegion() {
        return this.originRegion;
    }

    public final long getPublishDate() {
        return this.publishDate;
    }

    public final String getSecureUrl() {
        return this.secureUrl;
    }

    public final String getSiteOwner() {
        return this.siteOwner;
    }

    public final long getUpdateDate() {
        return this.updateDate;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOriginRegion(String originRegion) {
        this.originRegion = originRegion;
    }

    public final void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public final void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public final void setSiteOwner(String siteOwner) {
        this.siteOwner = siteOwner;
    }

    public final void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, numbers included, and lists fields in an order that
        // differs from their declaration, so an image with no dates set starts with updateDate =
        // '0'.
        return "WidgetImage{" +
                "updateDate = '" + updateDate + '\'' + 
                ",secureUrl = '" + secureUrl + '\'' + 
                ",addedDate = '" + addedDate + '\'' + 
                ",originRegion = '" + originRegion + '\'' + 
                ",publishDate = '" + publishDate + '\'' + 
                ",name = '" + name + '\'' + 
                ",siteOwner = '" + siteOwner + '\'' + 
                ",id = '" + id + '\'' + 
                ",imageTag = '" + imageTag + '\'' + 
                ",url = '" + url + '\'' + 
                "}";
    }
}
