/*
 * Holds one media file's attributes for both kotlinx.serialization and Gson, with each JSON key
 * spelled the same as its property name.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has no default, so callers must null-check each value before
 * using it.
 */
@Serializable
data class MediaFile(
    @Expose @SerialName("mediaFileUri") val mediaFileUri: String?,
    @Expose @SerialName("delivery") val delivery: String?,
    @Expose @SerialName("width") val width: Int?,
    @Expose @SerialName("height") val height: Int?,
    @Expose @SerialName("mediaType") val mediaType: String?,
    @Expose @SerialName("scalable") val scalable: Boolean?,
    @Expose @SerialName("maintainAspectRatio") val maintainAspectRatio: Boolean?,
    @Expose @SerialName("apiFramework") val apiFramework: String?
)
