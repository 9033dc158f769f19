/*
 * Pairs a list of MediaFile entries with a non-null mezzanine string, for kotlinx.serialization
 * and Gson.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaFiles(
    @Expose @SerialName("mediaFilesList") val mediaFilesList: List<MediaFile>,
    @Expose @SerialName("mezzanine") val mezzanine: String
)
