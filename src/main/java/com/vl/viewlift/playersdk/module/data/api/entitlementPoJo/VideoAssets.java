/*
 * Lists the playable sources of a video. It holds a plain hls string, an hlsDetail record, a list
 * of mpeg items, separate records for FairPlay, PlayReady and Widevine, and a type string.
 * StreamingInfo holds one of these, and Gson fills each field by key and each nested record
 * through its own mapping. The class picks none of the sources; it only stores what the response
 * carries.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoAssets {
    public final void setFairPlay(FairPlay fairPlay) {
        this.fairPlay = fairPlay;
    }

    public final void setMpeg(List<MpegItem> mpeg) {
        this.mpeg = mpeg;
    }

    public final void setPlayReady(PlayReady playReady) {
        this.playReady = playReady;
    }

    public final void setHlsDetail(HlsDetail hlsDetail) {
        this.hlsDetail = hlsDetail;
    }

    public final void setWidevine(Widevine widevine) {
        this.widevine = widevine;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setHls(String hls) {
        this.hls = hls;
    }

    @SerializedName(value = "fairPlay")
    private FairPlay fairPlay;

    public final FairPlay getFairPlay() {
        return this.fairPlay;
    }

    /**
     * The list is null when the key is absent and empty when the JSON holds an empty array, so
     * those two cases stay distinct.
     */
    @SerializedName(value = "mpeg")
    private List<MpegItem> mpeg;

    public final List<MpegItem> getMpeg() {
        return this.mpeg;
    }

    @SerializedName(value = "playReady")
    private PlayReady playReady;

    public final PlayReady getPlayReady() {
        return this.playReady;
    }

    @SerializedName(value = "hlsDetail")
    private HlsDetail hlsDetail;

    public final HlsDetail getHlsDetail() {
        return this.hlsDetail;
    }

    @SerializedName(value = "widevine")
    private Widevine widevine;

    public final Widevine getWidevine() {
        return this.widevine;
    }

    @SerializedName(value = "type")
    private String type;

    public final String getType() {
        return this.type;
    }

    /**
     * The hls and hlsDetail keys are read separately. Setting one through its setter leaves the
     * other unchanged.
     */
    @SerializedName(value = "hls")
    private String hls;

    public final String getHls() {
        return this.hls;
    }

    /**
     * Prints all seven fields in declaration order, each quoted, so absent values show as 'null'.
     */
    public String toString() {
        return "VideoAssets{fairPlay = '" + this.fairPlay + "',mpeg = '" + this.mpeg + "',playReady = '" + this.playReady + "',hlsDetail = '" + this.hlsDetail + "',widevine = '" + this.widevine + "',type = '" + this.type + "',hls = '" + this.hls + "'}";
    }
}
