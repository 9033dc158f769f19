/*
 * Gson-mapped rental terms holding a single whole-number rental period.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so a Pricing holding it can serialize.
 */
data class Rent(

    @SerializedName("rentalPeriod")
    @Expose
    val rentalPeriod: Int) : Serializable {
}
