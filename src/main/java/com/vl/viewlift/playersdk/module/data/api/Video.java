/*
 * Models one video record as Gson reads it from JSON: each field maps to the key named in its
 * annotation, and a key missing from the payload leaves its field null. Getters and setters only
 * read and write the fields, with no copying or validation, so a caller that changes a returned
 * list changes this object's state.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ContentDetails;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.External;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Gist;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Statistics;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.StreamingInfo;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.TagsItem;

import java.util.List;

public final class Video {
    @SerializedName("categories")
    @Expose
    private List<Category> categories;
    /**
     * No element type is fixed for channels here, so Gson builds each entry from JSON as a generic
     * value, such as a map, string, number or list.
     */
    @SerializedName("channels")
    @Expose
    private List<? extends Object> channels;
    @SerializedName("contentDetails")
    @Expose
    private ContentDetails contentDetails;
    @SerializedName("creditBlocks")
    @Expose
    private List<CreditBlock> creditBlocks;
    @SerializedName("external")
    @Expose
    private External external;
    @SerializedName("gist")
    @Expose
    private Gist gist;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("parentalRating")
    @Expose
    private String parentalRating;
    @SerializedName("statistics")
    @Expose
    private Statistics statistics;
    @SerializedName("streamingInfo")
    @Expose
    private StreamingInfo streamingInfo;
    @SerializedName("tags")
    @Expose
    private List<TagsItem> tags;

    public final List<Category> getCategories() {
        return this.categories;
    }

    /**
     * The unchecked cast returns the same list object; reading elements as Object is sound, but
     * adding to the result can put new element types into a list that was set with a narrower
     * type.
     */
    public final List<Object> getChannels() {
        return (List<Object>) this.channels;
    }

    public final ContentDetails getContentDetails() {
        return this.contentDetails;
    }

    public final List<CreditBlock> getCreditBlocks() {
        return this.creditBlocks;
    }

    public final External getExternal() {
        return this.external;
    }

    public final Gist getGist() {
        return this.gist;
    }

    public final String getGrade() {
        return this.grade;
    }

    public final String getParentalRating() {
        return this.parentalRating;
    }

    public final Statistics getStatistics() {
        return this.statistics;
    }

    public final StreamingInfo getStreamingInfo() {
        return this.streamingInfo;
    }

    public final List<TagsItem> getTags() {
        return this.tags;
    }

    /**
     * Passing null clears the categories; Gson sets fields directly by reflection, so these
     * setters are not called during parsing.
     */
    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Any list type is accepted here, and getChannels later exposes it as List<Object>.
     */
    public final void setChannels(List<? extends Object> channels) {
        this.channels = channels;
    }

    public final void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public final void setCreditBlocks(List<CreditBlock> creditBlocks) {
        this.creditBlocks = creditBlocks;
    }

    public final void setExternal(External external) {
        this.external = external;
    }

    public final void setGist(Gist gist) {
        this.gist = gist;
    }

    public final void setGrade(String grade) {
        this.grade = grade;
    }

    public final void setParentalRating(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public final void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public final void setStreamingInfo(StreamingInfo streamingInfo) {
        this.streamingInfo = streamingInfo;
    }

    public final void setTags(List<TagsItem> tags) {
        this.tags = tags;
    }
}
