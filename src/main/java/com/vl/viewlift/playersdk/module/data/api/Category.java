/*
 * Gson-mapped category with an id and a title, both read as strings from keys of the same names;
 * ContentDatum holds a list of these.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Category implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
