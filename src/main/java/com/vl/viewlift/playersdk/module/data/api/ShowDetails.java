package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ShowDetails implements Serializable {
    @SerializedName("site")
    @Expose
    private String site;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("trailers")
    @Expose
    private List<Trailer> trailers;

    public final String getSite() {
        return this.site;
    }

    public final String getStatus() {
        return this.status;
    }

    public final List<Trailer> getTrailers() {
        return this.trailers;
    }

    public final void setSite(String site) {
        this.site = site;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTrailers(List<Trailer> trailers) {
        this.trailers = trailers;
    }
}
