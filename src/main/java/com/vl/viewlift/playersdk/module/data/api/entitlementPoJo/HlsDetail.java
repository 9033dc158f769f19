/*
 * Holds the url of an HLS stream together with the keypairId, policy and signature strings that
 * arrive beside it, as Gson parses them from JSON. Fields are stored exactly as given.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class HlsDetail {
    @SerializedName("keypairId")
    private String keypairId;

    @SerializedName("policy")
    private String policy;

    @SerializedName("signature")
    private String signature;

    @SerializedName("url")
    private String url;

    /**
     * This is declared Object, so any JSON type is accepted. With default Gson settings a number
     * arrives as a Double and a string as a String, so callers must check the type before casting.
     */
    @SerializedName("fileSize")
    private Object fileSize;

    public Object getFileSize() {
        return fileSize;
    }

    public String getKeypairId() {
        return keypairId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSize(Object fileSize) {
        this.fileSize = fileSize;
    }

    public void setKeypairId(String keypairId) {
        this.keypairId = keypairId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only fileSize and url are printed; keypairId, policy and signature do not appear.
     */
    @Override
    public String toString() {
        return
                "HlsDetail{" +
                        "fileSize = '" + fileSize + '\'' +
                        ",url = '" + url + '\'' +
                        "}";
    }
}
