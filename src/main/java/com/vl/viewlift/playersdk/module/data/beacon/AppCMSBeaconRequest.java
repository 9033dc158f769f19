/*
 * Wraps a list of BeaconRequest items as one Gson body, and since the field has no
 * @SerializedName, its Java name beaconRequest is the JSON key.
 */
package com.vl.viewlift.playersdk.module.data.beacon;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public final class AppCMSBeaconRequest {

    @Expose
    private ArrayList<BeaconRequest> beaconRequest;

    public final ArrayList<BeaconRequest> getBeaconRequest() {
        return beaconRequest;
    }

    public final void setBeaconRequest(ArrayList<BeaconRequest> beaconRequest) {
        this.beaconRequest = beaconRequest;
    }
}
