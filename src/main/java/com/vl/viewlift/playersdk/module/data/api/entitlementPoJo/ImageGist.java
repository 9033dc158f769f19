/*
 * Collects five image entries keyed by JSON names such as _1x1 and _16x9. Each is kept as an
 * untyped Object because Gson is given no concrete type for them, so readers get back whatever
 * Gson produced and must inspect it.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class ImageGist {
    /**
     * With default Gson settings, a JSON object here becomes a map, a string becomes a String and
     * a number becomes a Double.
     */
    @SerializedName("_1x1")
    private Object jsonMember1x1;

    /**
     * The alternate name lets incoming JSON use r16x9 instead of _16x9. If both keys appear in one
     * object, the one read later wins, and writing always emits _16x9.
     */
    @SerializedName(value = "_16x9", alternate = {"r16x9"})
    private Object jsonMember16x9;

    @SerializedName("_3x4")
    private Object jsonMember3x4;

    @SerializedName("_4x3")
    private Object jsonMember4x3;

    @SerializedName("_32x9")
    private Object jsonMember32x9;

    public Object getJsonMember16x9() {
        return jsonMember16x9;
    }

    public Object getJsonMember1x1() {
        return jsonMember1x1;
    }

    public Object getJsonMember32x9() {
        return jsonMember32x9;
    }

    public Object getJsonMember3x4() {
        return jsonMember3x4;
    }

    public Object getJsonMember4x3() {
        return jsonMember4x3;
    }

    public void setJsonMember16x9(Object jsonMember16x9) {
        this.jsonMember16x9 = jsonMember16x9;
    }

    public void setJsonMember1x1(Object jsonMember1x1) {
        this.jsonMember1x1 = jsonMember1x1;
    }

    public void setJsonMember32x9(Object jsonMember32x9) {
        this.jsonMember32x9 = jsonMember32x9;
    }

    public void setJsonMember3x4(Object jsonMember3x4) {
        this.jsonMember3x4 = jsonMember3x4;
    }

    public void setJsonMember4x3(Object jsonMember4x3) {
        this.jsonMember4x3 = jsonMember4x3;
    }

    @Override
    public String toString() {
        return
                "ImageGist{" +
                        "_1x1 = '" + jsonMember1x1 + '\'' +
                        ",_16x9 = '" + jsonMember16x9 + '\'' +
                        ",_3x4 = '" + jsonMember3x4 + '\'' +
                        ",_4x3 = '" + jsonMember4x3 + '\'' +
                        ",_32x9 = '" + jsonMember32x9 + '\'' +
                        "}";
    }
}
