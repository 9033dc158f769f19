/*
 * Gson-mapped block of credits under a title, with two flags and an id; ContentDatum holds a list
 * of these. Every field is bound to a JSON key and marked @Expose, and the accessors pass values
 * through without checks.
 */
package com.vl.viewlift.playersdk.module.data.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.CreditsItem;

import java.io.Serializable;
import java.util.List;

public final class CreditBlock implements Serializable {
    @Expose
    @SerializedName("containsHollywoodCelebrities")
    private boolean containsHollywoodCelebrities;
    @Expose
    @SerializedName("containsTVCelebrities")
    private boolean containsTVCelebrities;
    @Expose
    @SerializedName("credits")
    private List<CreditsItem> credits;
    /**
     * The id is typed Object, so Gson fills it with whatever the JSON holds, such as a string, a
     * number read as Double, or null, and callers must check its type before using it.
     */
    @Expose
    @SerializedName("id")
    private Object id;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The two flags are primitive booleans, so an absent key reads as false.
     */
    public final boolean getContainsHollywoodCelebrities() {
        return this.containsHollywoodCelebrities;
    }

    public final boolean getContainsTVCelebrities() {
        return this.containsTVCelebrities;
    }

    public final List<CreditsItem> getCredits() {
        return this.credits;
    }

    public final Object getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContainsHollywoodCelebrities(boolean containsHollywoodCelebrities) {
        this.containsHollywoodCelebrities = containsHollywoodCelebrities;
    }

    public final void setContainsTVCelebrities(boolean containsTVCelebrities) {
        this.containsTVCelebrities = containsTVCelebrities;
    }

    public final void setCredits(List<CreditsItem> credits) {
        this.credits = credits;
    }

    public final void setId(Object id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
