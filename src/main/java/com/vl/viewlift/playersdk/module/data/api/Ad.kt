/*
 * Holds one ad's data as decoded from JSON, with the same keys used by kotlinx.serialization
 * through @SerialName and marked for Gson through @Expose.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx decoding fails if any non-nullable key is missing, while
 * adVerifications and icons may be null; icons is a var and can be replaced after decoding, and
 * the string and seconds forms of duration and startTime are kept side by side without any check
 * that they agree.
 */
@Serializable
data class Ad(
    @Expose @SerialName("adId") val adId: String,
    @Expose @SerialName("adParameters") val adParameters: String,
    @Expose @SerialName("adSystem") val adSystem: String,
    @Expose @SerialName("adTitle") val adTitle: String,
    @Expose @SerialName("adVerifications") val adVerifications: List<AdVerification>?,
    @Expose @SerialName("companionAds") val companionAds: List<CompanionAd>,
    @Expose @SerialName("creativeId") val creativeId: String,
    @Expose @SerialName("creativeSequence") val creativeSequence: String,
    @Expose @SerialName("duration") val duration: String,
    @Expose @SerialName("durationInSeconds") val durationInSeconds: Double,
    @Expose @SerialName("extensions") val extensions: List<Extension>,
    @Expose @SerialName("mediaFiles") val mediaFiles: MediaFiles,
    @Expose @SerialName("skipOffset") val skipOffset: String,
    @Expose @SerialName("startTime") val startTime: String,
    @Expose @SerialName("startTimeInSeconds") val startTimeInSeconds: Double,
    @Expose @SerialName("trackingEvents") val trackingEvents: List<TrackingEvent>,
    @Expose @SerialName("icons") var icons: List<Icon>?,
    @Expose @SerialName("vastAdId") val vastAdId: String
)
