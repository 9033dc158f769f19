/*
 * Two avail lists and a token, decoded by kotlinx.serialization.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must appear; only avails may be null.
 */
@Serializable
data class TrackingData(
    @SerialName("avails")@Expose val avails: List<Avail>?,
    @SerialName("nextToken")@Expose val nextToken: String,
    @SerialName("nonLinearAvails")@Expose val nonLinearAvails: List<Avail>
)
