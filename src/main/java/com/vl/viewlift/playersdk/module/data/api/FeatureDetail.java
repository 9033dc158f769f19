/*
 * Gson-mapped feature entry with display text, a value and a value type, all kept as plain
 * strings.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FeatureDetail implements Serializable {
    @Expose
    @SerializedName("textToDisplay")
    private String textToDisplay;
    @Expose
    @SerializedName("value")
    private String value;
    /**
     * The value stays raw text and this class parses nothing; valueType is carried with it so a
     * reader can decide how to interpret value.
     */
    @Expose
    @SerializedName("valueType")
    private String valueType;

    public final String getTextToDisplay() {
        return this.textToDisplay;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getValueType() {
        return this.valueType;
    }

    public final void setTextToDisplay(String textToDisplay) {
        this.textToDisplay = textToDisplay;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
