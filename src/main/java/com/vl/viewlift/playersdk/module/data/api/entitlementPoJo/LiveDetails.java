/*
 * Stores live-stream details parsed by Gson: an id, a region, a start-over time and two feature
 * flags. Gson sets fields directly, so startOverTime and isDvrEnabled are filled from JSON even
 * though only getters exist for them. No toString is declared, so Object's default applies.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class LiveDetails {

    @SerializedName("mediaLiveId")
    private String mediaLiveId;

    @SerializedName("mediaLiveRegion")
    private String mediaLiveRegion;

    /**
     * An absent or null value in the JSON leaves this at 0.
     */
    @SerializedName("startOverTime")
    private long startOverTime;

    @SerializedName("isDvrEnabled")
    private boolean isDvrEnabled;


    @SerializedName("isLowLatency")
    private boolean isLowLatency;

    public String getMediaLiveId() {
        return mediaLiveId;
    }

    public String getMediaLiveRegion() {
        return mediaLiveRegion;
    }

    public long getStartOverTime() {
        return startOverTime;
    }

    public boolean isDvrEnabled() {
        return isDvrEnabled;
    }

    public boolean isLowLatency() {
        return isLowLatency;
    }

    public void setLowLatency(boolean lowLatency) {
        isLowLatency = lowLatency;
    }

    public void setMediaLiveId(String mediaLiveId) {
        this.mediaLiveId = mediaLiveId;
    }

    public void setMediaLiveRegion(String mediaLiveRegion) {
        this.mediaLiveRegion = mediaLiveRegion;
    }
}
