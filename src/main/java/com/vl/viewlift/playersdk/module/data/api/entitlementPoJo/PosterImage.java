/*
 * Describes one poster image record as Gson reads it from JSON: ids, names, a tag, an owner, a
 * region, two URL strings and three timestamps. All fields are flat values with plain getters and
 * setters, so there is no nested state and no check that the two URLs agree. toString prints every
 * field on one line.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class PosterImage {
    /**
     * The three date fields are longs. A missing key or JSON null leaves 0, and a fractional
     * number such as 1.5 makes Gson fail the parse.
     */
    @SerializedName("updateDate")
    private long updateDate;

    /**
     * This is separate from url. Both are stored as given, and either may be null without the
     * other.
     */
    @SerializedName("secureUrl")
    private String secureUrl;

    @SerializedName("addedDate")
    private long addedDate;

    @SerializedName("originRegion")
    private String originRegion;

    @SerializedName("publishDate")
    private long publishDate;

    @SerializedName("name")
    private String name;

    @SerializedName("siteOwner")
    private String siteOwner;

    /**
     * The id is a String, so both numeric and text ids from the JSON are kept as text.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("imageTag")
    private String imageTag;

    @SerializedName("url")
    private String url;

    public long getAddedDate() {
        return addedDate;
    }

    public String getId() {
        return id;
    }

    public String getImageTag() {
        return imageTag;
    }

    public String getName() {
        return name;
    }

    public String getOriginRegion() {
        return originRegion;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public String getSecureUrl() {
        return secureUrl;
    }

    public String getSiteOwner() {
        return siteOwner;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUrl() {
        return url;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginRegion(String originRegion) {
        this.originRegion = originRegion;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public void setSiteOwner(String siteOwner) {
        this.siteOwner = siteOwner;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Concatenation prints null fields as the word null, and longs print as plain digits.
     */
    @Override
    public String toString() {
        return
                "PosterImage{" +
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
