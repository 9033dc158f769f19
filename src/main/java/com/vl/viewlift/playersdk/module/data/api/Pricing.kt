/*
 * Gson-mapped pricing record joining rental terms with an optional type string.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable, so Rent must be Serializable too.
 */
data class Pricing(

    @SerializedName("rent")
    @Expose
    val rent: Rent,

    @SerializedName("type")
    @Expose
    val type: String? = null) : Serializable {
}
