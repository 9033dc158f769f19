/*
 * Holds one companion ad entry from ad data, with each property bound to the same JSON key for
 * both kotlinx.serialization and Gson.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default kotlinx.serialization settings a missing key fails
 * decoding while an explicit null is accepted; resources and tracking stay raw strings or nested
 * lists.
 */
@Serializable
data class CompanionAd(
    @SerialName("sequence")
    @Expose
    val sequence: String?,
    @SerialName("attributes")
    @Expose
    val attributes: Attributes?,
    @SerialName("staticResource")
    @Expose
    val staticResource: String?,
    @SerialName("iFrameResource")
    @Expose
    val iFrameResource: String?,
    @SerialName("htmlResource")
    @Expose
    val htmlResource: String?,
    @SerialName("adParameters")
    @Expose
    val adParameters: String?,
    @SerialName("altText")
    @Expose
    val altText: String?,
    @SerialName("companionClickThrough")
    @Expose
    val companionClickThrough: String?,
    @SerialName("companionClickTracking")
    @Expose
    val companionClickTracking: String?,
    @SerialName("trackingEvents")
    @Expose
    val trackingEvents: List<TrackingEvent>?
)
