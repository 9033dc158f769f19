/*
 * Gson-mapped record for one content item from the API, holding its identity, text, dates,
 * grouping into categories, seasons and series, credits, plans and pricing, streaming and
 * statistics data. Each field is bound by @SerializedName to a JSON key, and every field also
 * carries @Expose, so it is kept even when Gson is built to skip fields without that annotation.
 * Accessors only read or replace the stored value or reference, with no copying or validation, so
 * a returned list is the same object this instance holds. Primitive fields fall back to 0 or false
 * when their key is absent, while object fields stay null.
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

import java.io.Serializable;
import java.util.List;

public final class ContentDatum implements Serializable {
    /**
     * Stored as a long, so the JSON number is read whole; an absent key leaves 0, which callers
     * cannot tell apart from a real zero.
     */
    @Expose
    @SerializedName("addedDate")
    private long addedDate;
    /**
     * Holds Category objects and is null, not empty, when the key is absent, so check for null
     * before iterating.
     */
    @Expose
    @SerializedName("categories")
    private List<Category> categories;
    /**
     * The element type is an open wildcard, so Gson fills this list with its generic
     * representations such as maps, strings and numbers rather than a model class.
     */
    @Expose
    @SerializedName("channels")
    private List<? extends Object> channels;
    @Expose
    @SerializedName("contentDetails")
    private ContentDetails contentDetails;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    /**
     * Each CreditBlock groups credits under a title; the list is null when the key is missing.
     */
    @Expose
    @SerializedName("creditBlocks")
    private List<CreditBlock> creditBlocks;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The class has no setter for this field, so its value comes only from deserialization or
     * stays at the default 0.
     */
    @Expose
    @SerializedName("episodeNumber")
    private int episodeNumber;
    @Expose
    @SerializedName("external")
    private External external;
    @Expose
    @SerializedName("gist")
    private Gist gist;
    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("identifier")
    private String identifier;
    /**
     * The JSON key is renewable while the field is isRenewable; the accessors are isRenewable and
     * setRenewable.
     */
    @Expose
    @SerializedName("renewable")
    private boolean isRenewable;
    /**
     * Same naming pattern as the renewable flag: the key showQueue maps to the field isShowQueue,
     * read through isShowQueue and set through setShowQueue.
     */
    @Expose
    @SerializedName("showQueue")
    private boolean isShowQueue;
    @Expose
    @SerializedName("mediaType")
    private String mediaType;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("parentalRating")
    private String parentalRating;
    @Expose
    @SerializedName("permalink")
    private String permalink;
    @Expose
    @SerializedName("planDetails")
    private List<PlanDetail> planDetails;
    @Expose
    @SerializedName("pricing")
    private Pricing pricing;
    /**
     * An int that reads as 0 when the key is missing; it is carried alongside renewalCycleType and
     * neither is checked against the other here.
     */
    @Expose
    @SerializedName("renewalCyclePeriodMultiplier")
    private int renewalCyclePeriodMultiplier;
    @Expose
    @SerializedName("renewalCycleType")
    private String renewalCycleType;
    @Expose
    @SerializedName("seasons")
    private List<Season_> season;
    /**
     * Like episodeNumber, this has a getter but no setter in this class, so only deserialization
     * or the default 0 supplies it.
     */
    @Expose
    @SerializedName("seasonNumber")
    private int seasonNumber;
    @Expose
    @SerializedName("seriesName")
    private String seriesName;
    @Expose
    @SerializedName("showDetails")
    private ShowDetails showDetails;
    @Expose
    @SerializedName("statistics")
    private Statistics statistics;
    @Expose
    @SerializedName("streamingInfo")
    private StreamingInfo streamingInfo;
    @Expose
    @SerializedName("tags")
    private List<TagsItem> tags;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Handled like addedDate: a long that stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("updateDate")
    private long updateDate;
    @Expose
    @SerializedName("userId")
    private String userId;

    public final long getAddedDate() {
        return this.addedDate;
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    /**
     * Generics are erased, so this cast does no runtime check and returns the same list object;
     * callers see it as List<Object>, and any writes through it reach the stored list.
     */
    @SuppressWarnings("unchecked")
    public final List<Object> getChannels() {
        return (List<Object>) this.channels;
    }

    public final ContentDetails getContentDetails() {
        return this.contentDetails;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final List<CreditBlock> getCreditBlocks() {
        return this.creditBlocks;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getEpisodeNumber() {
        return this.episodeNumber;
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

    public final String getId() {
        return this.id;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final String getMediaType() {
        return this.mediaType;
    }

    public final String getName() {
        return this.name;
    }

    public final String getParentalRating() {
        return this.parentalRating;
    }

    public final String getPermalink() {
        return this.permalink;
    }

    public final List<PlanDetail> getPlanDetails() {
        return this.planDetails;
    }

    public final Pricing getPricing() {
        return this.pricing;
    }

    public final int getRenewalCyclePeriodMultiplier() {
        return this.renewalCyclePeriodMultiplier;
    }

    public final String getRenewalCycleType() {
        return this.renewalCycleType;
    }

    public final List<Season_> getSeason() {
        return this.season;
    }

    public final int getSeasonNumber() {
        return this.seasonNumber;
    }

    public final String getSeriesName() {
        return this.seriesName;
    }

    public final ShowDetails getShowDetails() {
        return this.showDetails;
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

    public final String getTitle() {
        return this.title;
    }

    public final long getUpdateDate() {
        return this.updateDate;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final boolean isRenewable() {
        return this.isRenewable;
    }

    public final boolean isShowQueue() {
        return this.isShowQueue;
    }

    public final void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Accepts a list of any element type; getChannels later presents that same list as
     * List<Object>.
     */
    public final void setChannels(List<? extends Object> channels) {
        this.channels = channels;
    }

    public final void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setCreditBlocks(List<CreditBlock> creditBlocks) {
        this.creditBlocks = creditBlocks;
    }

    public final void setDescription(String description) {
        this.description = description;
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

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setParentalRating(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public final void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public final void setPlanDetails(List<PlanDetail> planDetails) {
        this.planDetails = planDetails;
    }

    public final void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }

    public final void setRenewable(boolean isRenewable) {
        this.isRenewable = isRenewable;
    }

    public final void setRenewalCyclePeriodMultiplier(int renewalCyclePeriodMultiplier) {
        this.renewalCyclePeriodMultiplier = renewalCyclePeriodMultiplier;
    }

    public final void setRenewalCycleType(String renewalCycleType) {
        this.renewalCycleType = renewalCycleType;
    }

    public final void setSeason(List<Season_> season) {
        this.season = season;
    }

    public final void setShowDetails(ShowDetails showDetails) {
        this.showDetails = showDetails;
    }

    public final void setShowQueue(boolean isShowQueue) {
        this.isShowQueue = isShowQueue;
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

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
