/*
 * Holds the streaming part of a response as Gson maps it: a live-stream flag, a typed VideoAssets
 * record with the video sources, untyped article and audio asset values, and a cue-point string.
 * Gson fills the fields by their serialized names, and the setters and getters only store and
 * return references, with no copying or checks.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class StreamingInfo {
    public final void setIsLiveStream(boolean isLiveStream) {
        this.isLiveStream = isLiveStream;
    }

    public final void setArticleAssets(Object articleAssets) {
        this.articleAssets = articleAssets;
    }

    public final void setVideoAssets(VideoAssets videoAssets) {
        this.videoAssets = videoAssets;
    }

    public final void setAudioAssets(Object audioAssets) {
        this.audioAssets = audioAssets;
    }

    public final void setCuePoints(String cuePoints) {
        this.cuePoints = cuePoints;
    }

    /**
     * A missing isLiveStream key leaves this primitive false, so an absent key looks the same as
     * an explicit false.
     */
    @SerializedName(value = "isLiveStream")
    private boolean isLiveStream;

    public final boolean isIsLiveStream() {
        return this.isLiveStream;
    }

    @SerializedName(value = "videoAssets")
    private VideoAssets videoAssets;

    public final VideoAssets getVideoAssets() {
        return this.videoAssets;
    }

    /**
     * Declared as Object, so Gson stores its generic form here: a Map for a JSON object, a List
     * for an array, a String, a Double for any number, a Boolean, or null.
     */
    @SerializedName(value = "articleAssets")
    private Object articleAssets;

    public final Object getArticleAssets() {
        return this.articleAssets;
    }

    @SerializedName(value = "audioAssets")
    private Object audioAssets;

    public final Object getAudioAssets() {
        return this.audioAssets;
    }

    @SerializedName(value = "cuePoints")
    private String cuePoints;

    public final String getCuePoints() {
        return this.cuePoints;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'. The order differs
     * from the declaration order.
     */
    public String toString() {
        return "StreamingInfo{audioAssets = '" + this.audioAssets + "',cuePoints = '" + this.cuePoints + "',isLiveStream = '" + this.isLiveStream + "',videoAssets = '" + this.videoAssets + "',articleAssets = '" + this.articleAssets + "'}";
    }
}
