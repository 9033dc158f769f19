/*
 * Holds the list of plan entries that Gson reads from a JSON object's "planDetails" key, and the
 * list stays null when that key is absent.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PlanDetails {
    @SerializedName("planDetails")
    @Expose
    private List<PlanDetail> planDetails;

    public final List<PlanDetail> getPlanDetails() {
        return this.planDetails;
    }

    public final void setPlanDetails(List<PlanDetail> planDetails) {
        this.planDetails = planDetails;
    }
}
