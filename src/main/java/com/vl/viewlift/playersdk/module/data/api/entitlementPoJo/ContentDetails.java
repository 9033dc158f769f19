/*
 * Carries a content item's caption list and live start time through plain getters and setters.
 * startDate is a boxed Long: it is null when absent, and unboxing it then throws.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ContentDetails {
    @SerializedName("closedCaptions")
    private List<ClosedCaption> closedCaptions;

    /** Start of a live event, in milliseconds since the epoch. */
    @SerializedName("startDate")
    private Long startDate;

    public List<ClosedCaption> getClosedCaptions() {
        return closedCaptions;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setClosedCaptions(List<ClosedCaption> closedCaptions) {
        this.closedCaptions = closedCaptions;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }
}
