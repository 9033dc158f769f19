/*
 * Describes one content item as Gson reads it from JSON. Ids, text, timestamps, ratings and flags
 * are flat fields, while imageGist, primaryCategory and metadata hold nested objects parsed into
 * their own classes. Accessors read and write fields directly with no copying or checks, so
 * callers share the nested objects and the list that Gson built. Missing keys leave object fields
 * null and number or boolean fields at zero or false.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Gist {
    /**
     * This is a raw long, as are publishDate and updateDate. A fractional JSON number such as 12.5
     * makes Gson throw, while a JSON null leaves the field at 0.
     */
    @SerializedName("addedDate")
    private long addedDate;

    @SerializedName("averageGrade")
    private String averageGrade;

    /**
     * This is a double, so both whole and fractional JSON numbers parse. It is also 0.0 when the
     * key is absent, so an unrated item and a zero rating look the same.
     */
    @SerializedName("averageStarRating")
    private double averageStarRating;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("description")
    private String description;

    /**
     * The JSON key free maps to isFree, and it reads false when absent. Its getter isFree is
     * declared further down, after the metadata accessors.
     */
    @SerializedName("free")
    private boolean isFree;

    @SerializedName("id")
    private String id;

    /**
     * The nested object is parsed into ImageGist and is null when the key is absent, so check it
     * before reading its image fields.
     */
    @SerializedName("imageGist")
    private ImageGist imageGist;

    @SerializedName("logLine")
    private String logLine;

    @SerializedName("permalink")
    private String permalink;

    @SerializedName("posterImageUrl")
    private String posterImageUrl;

    /**
     * The nested object is parsed into PrimaryCategory and stays null when the key is absent.
     */
    @SerializedName("primaryCategory")
    private PrimaryCategory primaryCategory;

    @SerializedName("publishDate")
    private long publishDate;

    @SerializedName("runtime")
    private long runtime;

    @SerializedName("title")
    private String title;

    @SerializedName("updateDate")
    private long updateDate;

    @SerializedName("videoImageUrl")
    private String videoImageUrl;

    /**
     * This is an int rather than a long, so a value beyond the int range or with a fraction makes
     * Gson fail the whole parse.
     */
    @SerializedName("watchedTime")
    private int watchedTime;

    /**
     * This is kept as a String, not a number, so whatever text the JSON carries is stored as is.
     */
    @SerializedName("year")
    private String year;

    @Expose
    @SerializedName("isSSAIEnabled")
    private boolean isSSAIEnabled;

    /**
     * Gson builds this as a list of MetaData. An absent key leaves null rather than an empty list.
     */
    @Expose
    @SerializedName("metadata")
    private List<MetaData> metadata;

    public long getAddedDate() {
        return addedDate;
    }

    public String getAverageGrade() {
        return averageGrade;
    }

    public double getAverageStarRating() {
        return averageStarRating;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public ImageGist getImageGist() {
        return imageGist;
    }

    public String getLogLine() {
        return logLine;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public PrimaryCategory getPrimaryCategory() {
        return primaryCategory;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public long getRuntime() {
        return runtime;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public int getWatchedTime() {
        return watchedTime;
    }

    public String getYear() {
        return year;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public void setAverageGrade(String averageGrade) {
        this.averageGrade = averageGrade;
    }

    public void setAverageStarRating(double averageStarRating) {
        this.averageStarRating = averageStarRating;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageGist(ImageGist imageGist) {
        this.imageGist = imageGist;
    }

    public void setLogLine(String logLine) {
        this.logLine = logLine;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setPrimaryCategory(PrimaryCategory primaryCategory) {
        this.primaryCategory = primaryCategory;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public void setWatchedTime(int watchedTime) {
        this.watchedTime = watchedTime;
    }

    public void setYear(String year) {
        this.year = year;
    }


    /**
     * Returns the stored reference, so any change a caller makes to the list shows up in this
     * Gist.
     */
    public List<MetaData> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<MetaData> metadata) {
        this.metadata = metadata;
    }

    public boolean isFree() {
        return isFree;
    }


    public boolean isSSAIEnabled() {
        return isSSAIEnabled;
    }

    public void setSSAIEnabled(boolean SSAIEnabled) {
        isSSAIEnabled = SSAIEnabled;
    }
    /**
     * Prints every field except isSSAIEnabled and metadata. The nested imageGist and
     * primaryCategory appear through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "Gist{" + "averageStarRating = '" + averageStarRating + '\'' +
                ",logLine = '" + logLine + '\'' +
                ",updateDate = '" + updateDate + '\'' +
                ",averageGrade = '" + averageGrade + '\'' +
                ",addedDate = '" + addedDate + '\'' +
                ",year = '" + year + '\'' +
                ",publishDate = '" + publishDate + '\'' +
                ",description = '" + description + '\'' +
                ",runtime = '" + runtime + '\'' +
                ",title = '" + title + '\'' +
                ",videoImageUrl = '" + videoImageUrl + '\'' +
                ",primaryCategory = '" + primaryCategory + '\'' +
                ",posterImageUrl = '" + posterImageUrl + '\'' +
                ",id = '" + id + '\'' +
                ",permalink = '" + permalink + '\'' +
                ",free = '" + isFree + '\'' +
                ",imageGist = '" + imageGist + '\'' +
                ",contentType = '" + contentType + '\'' +
                ",watchedTime = '" + watchedTime + '\'' +
                "}";
    }
}
