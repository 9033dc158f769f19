/*
 * Plain holder for optional player settings: an ad URL, a thumbnail flag, a latitude and longitude
 * pair, and three view IDs. Unlike the API model classes, it has no Gson annotations and is not
 * Serializable, and its setters store values without checks.
 */
package com.vl.viewlift.playersdk.module.data.api;

public final class OptionalPlayerParams {
    private String adUrl;
    /**
     * The view ID fields are ints, so they default to 0 until set.
     */
    private int durationViewID;
    private boolean isShowThumbImage;
    /**
     * Latitude and longitude are boxed Doubles, so they stay null until set, which lets a caller
     * tell an unset location from 0.0.
     */
    private Double latitude;
    private Double longitude;
    private int positionViewID;
    private int titleViewID;

    public final String getAdUrl() {
        return this.adUrl;
    }

    public final int getDurationViewID() {
        return this.durationViewID;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final int getPositionViewID() {
        return this.positionViewID;
    }

    public final int getTitleViewID() {
        return this.titleViewID;
    }

    public final boolean isShowThumbImage() {
        return this.isShowThumbImage;
    }

    public final void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public final void setDurationViewID(int durationViewID) {
        this.durationViewID = durationViewID;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setPositionViewID(int positionViewID) {
        this.positionViewID = positionViewID;
    }

    public final void setShowThumbImage(boolean isShowThumbImage) {
        this.isShowThumbImage = isShowThumbImage;
    }

    public final void setTitleViewID(int titleViewID) {
        this.titleViewID = titleViewID;
    }
}
