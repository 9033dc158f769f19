/*
 * Gson-mapped Widevine entry of an entitlement response, where each field binds to the JSON key
 * named in its @SerializedName and is reached through plain getters and setters.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Widevine {
    @SerializedName("licenseUrl")
    private String licenseUrl;

    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives here, such as a String, a
     * Double, a map or a list, and callers must check the type.
     */
    @SerializedName("certificateUrl")
    private Object certificateUrl;

    @Expose
    @SerializedName("licenseToken")
    private String licenseToken;

    @SerializedName("url")
    private String url;

    public final Object getCertificateUrl() {
        return this.certificateUrl;
    }

    public final String getLicenseToken() {
        return this.licenseToken;
    }

    public final String getLicenseUrl() {
        return this.licenseUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCertificateUrl(Object certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public final void setLicenseToken(String licenseToken) {
        this.licenseToken = licenseToken;
    }

    public final void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString(){
        // Omits licenseToken and prints only the three other fields.
        return
                "Widevine{" +
                        "licenseUrl = '" + licenseUrl + '\'' + 
                        ",certificateUrl = '" + certificateUrl + '\'' + 
                        ",url = '" + url + '\'' + 
                        "}";
    }
}
