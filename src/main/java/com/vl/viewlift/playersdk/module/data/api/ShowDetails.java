/*
 * Carries a show's site, status and trailer list, each filled by Gson from the JSON key of the
 * same name and left null when that key is missing. It implements Serializable, so writing it with
 * Java serialization also walks the trailer items, which then must be serializable too.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.TrailersItem;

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
    private List<TrailersItem> trailers;

    public final String getSite() {
        return this.site;
    }

    public final String getStatus() {
        return this.status;
    }

    public final List<TrailersItem> getTrailers() {
        return this.trailers;
    }

    public final void setSite(String site) {
        this.site = site;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTrailers(List<TrailersItem> trailers) {
        this.trailers = trailers;
    }
}
