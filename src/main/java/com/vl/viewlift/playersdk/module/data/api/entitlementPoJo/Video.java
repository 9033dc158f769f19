/*
 * The video record of the response. It ties together the gist, streaming info (which leads to
 * VideoAssets), categories, credit blocks, tags, statistics, live details and external data, plus
 * a parental rating and a DRM flag. Gson fills each field by its serialized name and parses the
 * nested types through their own @SerializedName fields. The setters and getters pass references
 * straight through, so any list stored here is shared with whoever supplied it or reads it.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Video {
    public final void setParentalRating(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public final void setExternal(External external) {
        this.external = external;
    }

    public final void setGist(Gist gist) {
        this.gist = gist;
    }

    public final void setStreamingInfo(StreamingInfo streamingInfo) {
        this.streamingInfo = streamingInfo;
    }

    public final void setDrmEnabled(boolean isDrmEnabled) {
        this.isDrmEnabled = isDrmEnabled;
    }

    /**
     * Accepts a list of any element type, for example a List<String>. getChannels then presents
     * that same list as List<Object>, which lets values that are not Strings be added to it.
     */
    public final void setChannels(List<? extends Object> channels) {
        this.channels = channels;
    }

    public final void setCategories(List<CategoriesItem> categories) {
        this.categories = categories;
    }

    public final void setCreditBlocks(List<CreditBlocksItem> creditBlocks) {
        this.creditBlocks = creditBlocks;
    }

    public final void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public final void setTags(List<TagsItem> tags) {
        this.tags = tags;
    }

    public final void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public final void setLiveDetails(LiveDetails liveDetails) {
        this.liveDetails = liveDetails;
    }

    @SerializedName(value = "parentalRating")
    private String parentalRating;

    public final String getParentalRating() {
        return this.parentalRating;
    }

    @SerializedName(value = "external")
    private External external;

    public final External getExternal() {
        return this.external;
    }

    @SerializedName(value = "gist")
    private Gist gist;

    public final Gist getGist() {
        return this.gist;
    }

    /**
     * The JSON key is drmEnabled while the field is isDrmEnabled, and only the annotation binds
     * them. Renaming the field keeps parsing working, but changing the annotation value stops the
     * key from being read. An absent key leaves false.
     */
    @SerializedName(value = "drmEnabled")
    private boolean isDrmEnabled;

    public final boolean isDrmEnabled() {
        return this.isDrmEnabled;
    }

    /**
     * No concrete element class is given, so Gson fills this list with its generic values: Maps,
     * Strings, Doubles and Booleans.
     */
    @SerializedName(value = "channels")
    private List<? extends Object> channels;

    /**
     * The cast only changes the static type. Generics are erased, so no element is checked at
     * runtime and the same list instance is returned. Anything added through the result lands in
     * this object's list.
     */
    @SuppressWarnings("unchecked")
    public final List<Object> getChannels() {
        return (List<Object>) this.channels;
    }

    @SerializedName(value = "streamingInfo")
    private StreamingInfo streamingInfo;

    public final StreamingInfo getStreamingInfo() {
        return this.streamingInfo;
    }

    /**
     * The list is null when the key is absent and empty only when the JSON holds an empty array.
     * The same holds for creditBlocks and tags, so callers iterating them must check for null.
     */
    @SerializedName(value = "categories")
    private List<CategoriesItem> categories;

    public final List<CategoriesItem> getCategories() {
        return this.categories;
    }

    @SerializedName(value = "creditBlocks")
    private List<CreditBlocksItem> creditBlocks;

    public final List<CreditBlocksItem> getCreditBlocks() {
        return this.creditBlocks;
    }

    @SerializedName(value = "contentDetails")
    private ContentDetails contentDetails;

    public final ContentDetails getContentDetails() {
        return this.contentDetails;
    }

    @SerializedName(value = "tags")
    private List<TagsItem> tags;

    public final List<TagsItem> getTags() {
        return this.tags;
    }

    @SerializedName(value = "statistics")
    private Statistics statistics;

    public final Statistics getStatistics() {
        return this.statistics;
    }

    @SerializedName(value = "liveDetails")
    private LiveDetails liveDetails;

    public final LiveDetails getLiveDetails() {
        return this.liveDetails;
    }

    /**
     * Prints eleven of the twelve fields, each quoted; liveDetails is not included in the text.
     */
    public String toString() {
        return "Video{parentalRating = '" + this.parentalRating + "',external = '" + this.external + "',gist = '" + this.gist + "',drmEnabled = '" + this.isDrmEnabled + "',channels = '" + this.channels + "',streamingInfo = '" + this.streamingInfo + "',categories = '" + this.categories + "',creditBlocks = '" + this.creditBlocks + "',contentDetails = '" + this.contentDetails + "',tags = '" + this.tags + "',statistics = '" + this.statistics + "'}";
    }
}
