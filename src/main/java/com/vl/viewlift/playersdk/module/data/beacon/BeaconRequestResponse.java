/*
 * Gson-mapped result for one beacon record, carrying only its id.
 */
package com.vl.viewlift.playersdk.module.data.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BeaconRequestResponse {

    /**
     * The JSON key is capitalised as RecordId, unlike the Java field name.
     */
    @Expose
    @SerializedName("RecordId")
    private String recordId;

    public final String getRecordId() {
        return recordId;
    }

    public final void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
