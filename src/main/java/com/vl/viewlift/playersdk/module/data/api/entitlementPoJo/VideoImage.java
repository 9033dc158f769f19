/*
 * Maps one image record from a Gson-parsed response: identifiers, a name and tag, plain and secure
 * URLs, an owner, and three date values held as long. Gson sets each field by key, and the setters
 * and getters store and return values without conversion.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class VideoImage {
    public final void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public final void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public final void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public final void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public final void setSiteOwner(String siteOwner) {
        this.siteOwner = siteOwner;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @SerializedName(value = "imageTag")
    private String imageTag;

    public final String getImageTag() {
        return this.imageTag;
    }

    /**
     * The three date fields are primitive long, so a missing key reads back as 0 rather than null,
     * and callers cannot tell an absent date from zero. A JSON number with a fractional part, such
     * as 1.5, makes Gson's parse of the response fail.
     */
    @SerializedName(value = "addedDate")
    private long addedDate;

    public final long getAddedDate() {
        return this.addedDate;
    }

    @SerializedName(value = "secureUrl")
    private String secureUrl;

    public final String getSecureUrl() {
        return this.secureUrl;
    }

    @SerializedName(value = "publishDate")
    private long publishDate;

    public final long getPublishDate() {
        return this.publishDate;
    }

    @SerializedName(value = "name")
    private String name;

    public final String getName() {
        return this.name;
    }

    @SerializedName(value = "updateDate")
    private long updateDate;

    public final long getUpdateDate() {
        return this.updateDate;
    }

    @SerializedName(value = "siteOwner")
    private String siteOwner;

    public final String getSiteOwner() {
        return this.siteOwner;
    }

    @SerializedName(value = "id")
    private String id;

    public final String getId() {
        return this.id;
    }

    /**
     * The url and secureUrl keys are independent. Neither getter falls back to the other, so a
     * missing url is returned as null even when secureUrl is set.
     */
    @SerializedName(value = "url")
    private String url;

    public final String getUrl() {
        return this.url;
    }

    /**
     * The order differs from the declaration order and begins with updateDate. Dates print as
     * plain numbers, and absent ones print as 0.
     */
    public String toString() {
        return "VideoImage{updateDate = '" + this.updateDate + "',secureUrl = '" + this.secureUrl + "',addedDate = '" + this.addedDate + "',publishDate = '" + this.publishDate + "',name = '" + this.name + "',siteOwner = '" + this.siteOwner + "',id = '" + this.id + "',imageTag = '" + this.imageTag + "',url = '" + this.url + "'}";
    }
}
