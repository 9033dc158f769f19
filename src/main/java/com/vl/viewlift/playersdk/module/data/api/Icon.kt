/*
 * Holds one icon entry with its size, position, resource and click data, decoded from snake_case
 * JSON keys by kotlinx.serialization; every field is nullable.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Icon(
    @SerialName("alt_text")
    @Expose
    val altText: String?,
    @SerialName("click_data")
    @Expose
    val clickData: ClickData?,
    @SerialName("click_fallback_images")
    @Expose
    val clickFallbackImages: ClickFallbackImages?,
    @SerialName("creative_type")
    @Expose
    val creativeType: String?,
    @SerialName("height")
    @Expose
    val height: Int?,
    @SerialName("width")
    @Expose
    val width: Int?,
    @SerialName("program")
    @Expose
    val program: String?,
    @SerialName("resource")
    @Expose
    val resource: String?,
    @SerialName("type")
    @Expose
    val type: String?,
    @SerialName("x_position")
    @Expose
    val xPosition: String?,
    @SerialName("y_position")
    @Expose
    val yPosition: String?
) : java.io.Serializable
