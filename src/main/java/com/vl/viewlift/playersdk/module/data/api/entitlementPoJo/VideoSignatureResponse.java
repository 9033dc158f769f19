/*
 * The outermost response object. It holds success and playable flags, the site id and name, a
 * PlanDetail for ads, a list of dfp items, and the Video record that leads on to StreamingInfo and
 * VideoAssets. Gson builds the whole tree from one JSON document by key. The setters and getters
 * store and return references unchanged.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;
import com.vl.viewlift.playersdk.module.data.api.PlanDetail;

import java.util.List;

public final class VideoSignatureResponse {
    public final void setAds(PlanDetail ads) {
        this.ads = ads;
    }

    public final void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public final void setPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }

    public final void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public final void setDfp(List<DfpItem> dfp) {
        this.dfp = dfp;
    }

    public final void setVideo(Video video) {
        this.video = video;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Typed as PlanDetail from the parent api package rather than a type from this package. The
     * whole ads object is parsed through PlanDetail's own mapping.
     */
    @SerializedName(value = "ads")
    private PlanDetail ads;

    public final PlanDetail getAds() {
        return this.ads;
    }

    @SerializedName(value = "siteName")
    private String siteName;

    public final String getSiteName() {
        return this.siteName;
    }

    @SerializedName(value = "dfp")
    private List<DfpItem> dfp;

    public final List<DfpItem> getDfp() {
        return this.dfp;
    }

    /**
     * The success and playable flags are separate primitives that default to false. A response
     * missing both keys reads as neither successful nor playable.
     */
    @SerializedName(value = "success")
    private boolean isSuccess;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    @SerializedName(value = "siteId")
    private String siteId;

    public final String getSiteId() {
        return this.siteId;
    }

    /**
     * Holds the nested Video record, and null when the key is absent. Callers must check it before
     * reaching streaming info through it.
     */
    @SerializedName(value = "video")
    private Video video;

    public final Video getVideo() {
        return this.video;
    }

    @SerializedName(value = "playable")
    private boolean isPlayable;

    public final boolean isPlayable() {
        return this.isPlayable;
    }

    /**
     * Prints six of the seven fields, each quoted; ads is not included in the text.
     */
    public String toString() {
        return "VideoSignatureResponse{success = '" + this.isSuccess + "',siteId = '" + this.siteId + "',siteName = '" + this.siteName + "',video = '" + this.video + "',playable = '" + this.isPlayable + "',dfp = '" + this.dfp + "'}";
    }
}
