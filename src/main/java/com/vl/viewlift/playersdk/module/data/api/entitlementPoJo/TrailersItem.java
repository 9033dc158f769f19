/*
 * Maps one trailer entry from a Gson-parsed response. The id is the only String-typed field; the
 * other seven keys, including title and videoAssets, are plain Object values. The setters and
 * getters only store and return references.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class TrailersItem {
    public final void setVideoAssets(Object videoAssets) {
        this.videoAssets = videoAssets;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPermalink(Object permalink) {
        this.permalink = permalink;
    }

    public final void setBannerImageUrl(Object bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public final void setTitle(Object title) {
        this.title = title;
    }

    public final void setVideoImageUrl(Object videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public final void setPosterImageUrl(Object posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public final void setMediaType(Object mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Here videoAssets is an untyped Object, unlike the typed VideoAssets in StreamingInfo. A
     * trailer's assets therefore arrive as Gson's generic Map, not a VideoAssets instance, and
     * must be converted before they can be read that way.
     */
    @SerializedName(value = "videoAssets")
    private Object videoAssets;

    public final Object getVideoAssets() {
        return this.videoAssets;
    }

    @SerializedName(value = "id")
    private String id;

    public final String getId() {
        return this.id;
    }

    @SerializedName(value = "permalink")
    private Object permalink;

    public final Object getPermalink() {
        return this.permalink;
    }

    @SerializedName(value = "bannerImageUrl")
    private Object bannerImageUrl;

    public final Object getBannerImageUrl() {
        return this.bannerImageUrl;
    }

    /**
     * The title is also an Object. A JSON string arrives as a String that must be cast, and a
     * numeric title would come back as a Double.
     */
    @SerializedName(value = "title")
    private Object title;

    public final Object getTitle() {
        return this.title;
    }

    @SerializedName(value = "videoImageUrl")
    private Object videoImageUrl;

    public final Object getVideoImageUrl() {
        return this.videoImageUrl;
    }

    @SerializedName(value = "posterImageUrl")
    private Object posterImageUrl;

    public final Object getPosterImageUrl() {
        return this.posterImageUrl;
    }

    @SerializedName(value = "mediaType")
    private Object mediaType;

    public final Object getMediaType() {
        return this.mediaType;
    }

    /**
     * The order differs from the declaration order and starts with the three image URL fields.
     * Each value is quoted, so nulls print as 'null'.
     */
    public String toString() {
        return "TrailersItem{videoImageUrl = '" + this.videoImageUrl + "',posterImageUrl = '" + this.posterImageUrl + "',bannerImageUrl = '" + this.bannerImageUrl + "',mediaType = '" + this.mediaType + "',videoAssets = '" + this.videoAssets + "',id = '" + this.id + "',permalink = '" + this.permalink + "',title = '" + this.title + "'}";
    }
}
