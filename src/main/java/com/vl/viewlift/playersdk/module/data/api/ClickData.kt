/*
 * Holds an optional click url, which stays null when the key is absent.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ClickData (
    @SerializedName("url")var url : String? = null
)
