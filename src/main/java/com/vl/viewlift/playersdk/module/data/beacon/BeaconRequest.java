/*
 * Holds one beacon as a flat bean of twenty-five fields, each reached only through its getter and
 * setter pair, with no checks or defaults. Every field carries @Expose, so a Gson built to exclude
 * unannotated fields still writes all of them. The @SerializedName keys, not the Java names,
 * decide the JSON keys. All fields are strings except duration, so values reach the JSON exactly
 * as the caller formatted them.
 */
package com.vl.viewlift.playersdk.module.data.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beacon of the JSON array posted to the beacon URL; null fields are left out of the body.
 */
public final class BeaconRequest {

    @Expose
    @SerializedName("aid")
    private String aid;

    @Expose
    @SerializedName("cid")
    private String cid;

    @Expose
    @SerializedName("pfm")
    private String pfm;

    @Expose
    @SerializedName("vid")
    private String vid;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("pa")
    private String pa;

    /**
     * The underscore in media_type and stream_id is kept in both the JSON key and the accessor
     * names (getMedia_type, setStream_id), so callers must use that spelling.
     */
    @Expose
    @SerializedName("media_type")
    private String media_type;

    @Expose
    @SerializedName("stream_id")
    private String stream_id;

    @Expose
    @SerializedName("dp1")
    private String dp1;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("ref")
    private String ref;

    @Expose
    @SerializedName("vpos")
    private String vpos;

    @Expose
    @SerializedName("apos")
    private String apos;

    @Expose
    @SerializedName("environment")
    private String environment;

    /**
     * Height and width are strings the caller formats, e.g. 1080 as "1080"; nothing ties width to
     * height or checks that either is numeric.
     */
    @Expose
    @SerializedName("resolutionheight")
    private String resolutionheight;

    @Expose
    @SerializedName("resolutionwidth")
    private String resolutionwidth;

    /**
     * The Java field is appVersion but the JSON key is all lower case, appversion; getAppVersion
     * and setAppVersion follow the Java name.
     */
    @Expose
    @SerializedName("appversion")
    private String appVersion;

    /**
     * The only non-string field: as a boxed Integer it is written as a JSON number, e.g. 42 rather
     * than "42". Unlike a primitive int, which Gson would always write (0 by default), it can stay
     * unset as null.
     */
    @Expose
    @SerializedName("duration")
    private Integer duration;

    /**
     * connectionspeed, bufferhealth and bitrate are strings as well, so any unit or rounding is
     * fixed by whoever formats them.
     */
    @Expose
    @SerializedName("connectionspeed")
    private String connectionspeed;

    @Expose
    @SerializedName("bufferhealth")
    private String bufferhealth;

    @Expose
    @SerializedName("bitrate")
    private String bitrate;

    @Expose
    @SerializedName("ttfirstframe")
    private String ttfirstframe;

    @Expose
    @SerializedName("apod")
    private String apod;

    @Expose
    @SerializedName("dp2")
    private String dp2;

    @Expose
    @SerializedName("player")
    private String player;

    public final String getAid() {
        return aid;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final String getCid() {
        return cid;
    }

    public final void setCid(String cid) {
        this.cid = cid;
    }

    public final String getPfm() {
        return pfm;
    }

    public final void setPfm(String pfm) {
        this.pfm = pfm;
    }

    public final String getVid() {
        return vid;
    }

    public final void setVid(String vid) {
        this.vid = vid;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getPa() {
        return pa;
    }

    public final void setPa(String pa) {
        this.pa = pa;
    }

    public final String getMedia_type() {
        return media_type;
    }

    public final void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public final String getStream_id() {
        return stream_id;
    }

    public final void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public final String getDp1() {
        return dp1;
    }

    public final void setDp1(String dp1) {
        this.dp1 = dp1;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getRef() {
        return ref;
    }

    public final void setRef(String ref) {
        this.ref = ref;
    }

    public final String getVpos() {
        return vpos;
    }

    public final void setVpos(String vpos) {
        this.vpos = vpos;
    }

    public final String getApos() {
        return apos;
    }

    public final void setApos(String apos) {
        this.apos = apos;
    }

    public final String getEnvironment() {
        return environment;
    }

    public final void setEnvironment(String environment) {
        this.environment = environment;
    }

    public final String getResolutionheight() {
        return resolutionheight;
    }

    public final void setResolutionheight(String resolutionheight) {
        this.resolutionheight = resolutionheight;
    }

    public final String getResolutionwidth() {
        return resolutionwidth;
    }

    public final void setResolutionwidth(String resolutionwidth) {
        this.resolutionwidth = resolutionwidth;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns the boxed value; unboxing it into an int throws NullPointerException while it is
     * unset.
     */
    public final Integer getDuration() {
        return duration;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final String getConnectionspeed() {
        return connectionspeed;
    }

    public final void setConnectionspeed(String connectionspeed) {
        this.connectionspeed = connectionspeed;
    }

    public final String getBufferhealth() {
        return bufferhealth;
    }

    public final void setBufferhealth(String bufferhealth) {
        this.bufferhealth = bufferhealth;
    }

    public final String getBitrate() {
        return bitrate;
    }

    public final void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public final String getTtfirstframe() {
        return ttfirstframe;
    }

    public final void setTtfirstframe(String ttfirstframe) {
        this.ttfirstframe = ttfirstframe;
    }

    public final String getApod() {
        return apod;
    }

    public final void setApod(String apod) {
        this.apod = apod;
    }

    public final String getDp2() {
        return dp2;
    }

    public final void setDp2(String dp2) {
        this.dp2 = dp2;
    }

    public final String getPlayer() {
        return player;
    }

    public final void setPlayer(String player) {
        this.player = player;
    }
}
