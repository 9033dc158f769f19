/*
 * Holds one fallback image's alt text, creative type, size and resource, each nullable and left
 * null when its JSON key is absent.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the snake_case keys from SerializedName, while kotlinx.serialization ignores those
 * annotations and matches the property names instead.
 */
@Serializable
data class ClickFallbackImages(
    @SerializedName("alt_text")
    var altText: String? = null,

    @SerializedName("creative_type")
    var creativeType: String? = null,

    @SerializedName("height")
    var height: Int? = null,

    @SerializedName("resource")
    var resource: String? = null,

    @SerializedName("width")
    var width: Int? = null
)
