/*
 * Gson-mapped reply to a beacon batch, holding per-record results and a count of failed puts, each
 * under a capitalised JSON key.
 */
package com.vl.viewlift.playersdk.module.data.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class BeaconResponse {

    @Expose
    @SerializedName("RequestResponses")
    private ArrayList<BeaconRequestResponse> beaconRequestResponse;

    /**
     * Being an int, this reads 0 when the key is absent, while the list above stays null in that
     * case.
     */
    @Expose
    @SerializedName("FailedPutCount")
    private int FailedPutCount;

    public final ArrayList<BeaconRequestResponse> getBeaconRequestResponse() {
        return beaconRequestResponse;
    }

    public final void setBeaconRequestResponse(ArrayList<BeaconRequestResponse> beaconRequestResponse) {
        this.beaconRequestResponse = beaconRequestResponse;
    }

    public final int getFailedPutCount() {
        return FailedPutCount;
    }

    public final void setFailedPutCount(int failedPutCount) {
        FailedPutCount = failedPutCount;
    }
}
