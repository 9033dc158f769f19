/*
 * Maps one JSON entry onto three string fields, key, name and value, through plain getters and
 * setters. Every field carries @Expose, so even a Gson that skips unannotated fields reads them.
 * Any key missing from the JSON leaves its field null.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One entry of gist.metadata, e.g. {"key": "audioOnly", "value": "true"}. */
public final class MetaData {
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
