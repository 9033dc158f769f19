/*
 * Describes one MPEG rendition that Gson reads from JSON: codec, rendition value, bitrate, file
 * size and url. Values are stored as parsed with no range or format checks, and toString prints
 * all five.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class MpegItem {
    @SerializedName("codec")
    private String codec;

    @SerializedName("renditionValue")
    private String renditionValue;

    /**
     * Unlike bitrate, this is untyped, so either a number or a string parses. With default Gson
     * settings a number comes back as a Double.
     */
    @SerializedName("fileSize")
    private Object fileSize;

    /**
     * This is an int, so a missing key yields 0, and a fractional or out-of-range JSON number
     * fails the parse.
     */
    @SerializedName("bitrate")
    private int bitrate;

    @SerializedName("url")
    private String url;

    public String getCodec() {
        return codec;
    }

    public String getRenditionValue() {
        return renditionValue;
    }

    public Object getFileSize() {
        return fileSize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getUrl() {
        return url;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }


    public void setFileSize(Object fileSize) {
        this.fileSize = fileSize;
    }

    public void setRenditionValue(String renditionValue) {
        this.renditionValue = renditionValue;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return
                "MpegItem{" +
                        "codec = '" + codec + '\'' +
                        ",renditionValue = '" + renditionValue + '\'' +
                        ",fileSize = '" + fileSize + '\'' +
                        ",bitrate = '" + bitrate + '\'' +
                        ",url = '" + url + '\'' +
                        "}";
    }
}
