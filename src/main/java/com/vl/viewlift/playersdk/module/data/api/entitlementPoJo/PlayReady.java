/*
 * Holds license, certificate and url values for a PlayReady stream, parsed from JSON by Gson and
 * returned unchanged.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class PlayReady {
    @SerializedName("licenseUrl")
    private String licenseUrl;

    /**
     * This is an Object rather than a String as in FairPlay, so any JSON value parses here.
     * Callers must check its runtime type, and it is null when absent or JSON null.
     */
    @SerializedName("certificateUrl")
    private Object certificateUrl;

    @SerializedName("url")
    private String url;

    public Object getCertificateUrl() {
        return certificateUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setCertificateUrl(Object certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return
                "PlayReady{" +
                        "licenseUrl = '" + licenseUrl + '\'' +
                        ",certificateUrl = '" + certificateUrl + '\'' +
                        ",url = '" + url + '\'' +
                        "}";
    }
}
