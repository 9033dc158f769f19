/*
 * Holds a flat set of string attributes that Gson reads from one JSON object, under the keys
 * "picture", "provider", "at_hash", "email", "site" and "id". Every field is plain data with a
 * getter and a setter, and nothing checks the values. Any key missing from the input leaves its
 * field null.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Raw {

    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("provider")
    private String provider;

    /**
     * The JSON key is snake case and the field is camel case, so renaming the field does not
     * change parsing. Changing the annotation value, though, stops this key from being read.
     */
    @Expose
    @SerializedName("at_hash")
    private String atHash;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("site")
    private String site;

    /**
     * The id is kept as a string, so a numeric JSON id arrives as its text rather than as a
     * number.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public final String getAtHash() {
        return this.atHash;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final String getSite() {
        return this.site;
    }

    public final void setAtHash(String atHash) {
        this.atHash = atHash;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setSite(String site) {
        this.site = site;
    }
}
