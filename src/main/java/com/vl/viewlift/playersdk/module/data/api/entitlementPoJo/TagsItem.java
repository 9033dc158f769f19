/*
 * Maps one tag object from a Gson-parsed response. Only three keys are typed as String:
 * originRegion, title and id. Every other key is held as a plain Object, so callers get Gson's
 * untyped values and must check their runtime type before using them. Each setter replaces a field
 * reference and each getter returns it unchanged, so the class keeps no rules beyond what the JSON
 * supplies.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class TagsItem {
    public final void setUpdateDate(Object updateDate) {
        this.updateDate = updateDate;
    }

    public final void setRequireLogin(Object requireLogin) {
        this.requireLogin = requireLogin;
    }

    public final void setImages(Object images) {
        this.images = images;
    }

    public final void setAddedDate(Object addedDate) {
        this.addedDate = addedDate;
    }

    public final void setOverlay(Object isOverlay) {
        this.isOverlay = isOverlay;
    }

    public final void setVisible(Object visible) {
        this.visible = visible;
    }

    public final void setRegisteredDate(Object registeredDate) {
        this.registeredDate = registeredDate;
    }

    public final void setOriginRegion(String originRegion) {
        this.originRegion = originRegion;
    }

    public final void setPromoImages(Object promoImages) {
        this.promoImages = promoImages;
    }

    public final void setPublishDate(Object publishDate) {
        this.publishDate = publishDate;
    }

    public final void setDescription(Object description) {
        this.description = description;
    }

    public final void setIsVisible(Object isVisible) {
        this.isVisible = isVisible;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleOverride(Object titleOverride) {
        this.titleOverride = titleOverride;
    }

    public final void setBadgeImages(Object badgeImages) {
        this.badgeImages = badgeImages;
    }

    public final void setSiteOwner(Object siteOwner) {
        this.siteOwner = siteOwner;
    }

    public final void setFreeAccess(Object isFreeAccess) {
        this.isFreeAccess = isFreeAccess;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPermalink(Object permalink) {
        this.permalink = permalink;
    }

    public final void setSeo(Object seo) {
        this.seo = seo;
    }

    public final void setPoster(Object poster) {
        this.poster = poster;
    }

    /**
     * Like every Object field in this class, this holds whatever JSON value arrives. A JSON object
     * becomes a Map and an array becomes a List. A number becomes a Double, so 5 reads back as
     * 5.0. A string stays a String and a boolean becomes a Boolean. The value is null when the key
     * is absent or null.
     */
    @SerializedName(value = "updateDate")
    private Object updateDate;

    public final Object getUpdateDate() {
        return this.updateDate;
    }

    @SerializedName(value = "requireLogin")
    private Object requireLogin;

    public final Object getRequireLogin() {
        return this.requireLogin;
    }

    @SerializedName(value = "images")
    private Object images;

    public final Object getImages() {
        return this.images;
    }

    @SerializedName(value = "addedDate")
    private Object addedDate;

    public final Object getAddedDate() {
        return this.addedDate;
    }

    /**
     * The key is stored as Object, so a JSON true arrives as Boolean.TRUE rather than a primitive.
     * The getter below is named isOverlay but returns that Object, so callers must cast it or
     * compare it with equals.
     */
    @SerializedName(value = "isOverlay")
    private Object isOverlay;

    public final Object isOverlay() {
        return this.isOverlay;
    }

    /**
     * The visible and isVisible keys are read into separate fields, and neither value is derived
     * from the other.
     */
    @SerializedName(value = "visible")
    private Object visible;

    public final Object getVisible() {
        return this.visible;
    }

    @SerializedName(value = "registeredDate")
    private Object registeredDate;

    public final Object getRegisteredDate() {
        return this.registeredDate;
    }

    /**
     * One of the three String fields. An absent or null key leaves it null, so callers reading it
     * need a null check.
     */
    @SerializedName(value = "originRegion")
    private String originRegion;

    public final String getOriginRegion() {
        return this.originRegion;
    }

    @SerializedName(value = "promoImages")
    private Object promoImages;

    public final Object getPromoImages() {
        return this.promoImages;
    }

    @SerializedName(value = "publishDate")
    private Object publishDate;

    public final Object getPublishDate() {
        return this.publishDate;
    }

    @SerializedName(value = "description")
    private Object description;

    public final Object getDescription() {
        return this.description;
    }

    @SerializedName(value = "isVisible")
    private Object isVisible;

    public final Object getIsVisible() {
        return this.isVisible;
    }

    /**
     * Typed as String, unlike titleOverride further down, which stays an untyped Object. The class
     * never prefers one over the other.
     */
    @SerializedName(value = "title")
    private String title;

    public final String getTitle() {
        return this.title;
    }

    @SerializedName(value = "titleOverride")
    private Object titleOverride;

    public final Object getTitleOverride() {
        return this.titleOverride;
    }

    @SerializedName(value = "badgeImages")
    private Object badgeImages;

    public final Object getBadgeImages() {
        return this.badgeImages;
    }

    @SerializedName(value = "siteOwner")
    private Object siteOwner;

    public final Object getSiteOwner() {
        return this.siteOwner;
    }

    /**
     * Held as Object like isOverlay. A free-access flag may therefore come back as a Boolean, a
     * String or null, depending on the JSON, and must be checked before it is treated as true.
     */
    @SerializedName(value = "isFreeAccess")
    private Object isFreeAccess;

    /**
     * Returns the stored Object as is. A null result means the key was missing or explicitly null.
     */
    public final Object isFreeAccess() {
        return this.isFreeAccess;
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

    @SerializedName(value = "seo")
    private Object seo;

    public final Object getSeo() {
        return this.seo;
    }

    /**
     * Like images and promoImages, the poster value stays in Gson's generic form. A nested JSON
     * object here is a Map, not a typed image record.
     */
    @SerializedName(value = "poster")
    private Object poster;

    public final Object getPoster() {
        return this.poster;
    }

    /**
     * Prints all twenty-one fields in declaration order, each quoted. Map-valued fields print
     * through their own toString, so nested values such as images can make this string long.
     */
    public String toString() {
        return "TagsItem{updateDate = '" + this.updateDate + "',requireLogin = '" + this.requireLogin + "',images = '" + this.images + "',addedDate = '" + this.addedDate + "',isOverlay = '" + this.isOverlay + "',visible = '" + this.visible + "',registeredDate = '" + this.registeredDate + "',originRegion = '" + this.originRegion + "',promoImages = '" + this.promoImages + "',publishDate = '" + this.publishDate + "',description = '" + this.description + "',isVisible = '" + this.isVisible + "',title = '" + this.title + "',titleOverride = '" + this.titleOverride + "',badgeImages = '" + this.badgeImages + "',siteOwner = '" + this.siteOwner + "',isFreeAccess = '" + this.isFreeAccess + "',id = '" + this.id + "',permalink = '" + this.permalink + "',seo = '" + this.seo + "',poster = '" + this.poster + "'}";
    }
}
