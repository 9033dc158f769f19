/*
 * Models one tracking event in JSON: beacon URLs, id, type, start time and duration (as text and
 * in seconds), and optional nested tracking data.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Annotated for both kotlinx.serialization and Gson, with SerialName keys equal to the property
 * names.
 */
@Serializable
data class TrackingEvent(
    @Expose
    @SerialName("beaconUrls")
    val beaconUrls : List<String>,
    @Expose
    @SerialName("duration")
    val duration : String,
    @Expose
    @SerialName("durationInSeconds")
    val durationInSeconds : Double,
    @Expose
    @SerialName("eventId")
    val eventId : String,
    @Expose
    @SerialName("eventType")
    val eventType : String,
    @Expose
    @SerialName("startTime")
    val startTime : String,
    @Expose
    @SerialName("startTimeInSeconds")
    val startTimeInSeconds : Double,
    @Expose
    @SerialName("tracking")
    val tracking: Tracking?
)
