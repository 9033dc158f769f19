/*
 * Carries one device-type and ad-tag string pair that Gson parses from JSON. Each field is null
 * when its key is missing, and nothing here checks or transforms either value.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class DfpItem {
    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("dfpAdTag")
    private String dfpAdTag;

    public String getDeviceType() {
        return deviceType;
    }

    public String getDfpAdTag() {
        return dfpAdTag;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDfpAdTag(String dfpAdTag) {
        this.dfpAdTag = dfpAdTag;
    }

    /**
     * String concatenation turns a null field into the word null inside the quotes.
     */
    @Override
    public String toString() {
        return
                "DfpItem{" +
                        "deviceType = '" + deviceType + '\'' +
                        ",dfpAdTag = '" + dfpAdTag + '\'' +
                        "}";
    }
}
