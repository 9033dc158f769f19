/*
 * Models one ad break read from JSON: its id, its start and length as both text and seconds, the
 * ads it holds, its tracking events, non-linear ads and meta.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx decoding needs every key present in the input.
 */
@Serializable
data class Avail (

	@SerialName("adBreakTrackingEvents") @Expose val adBreakTrackingEvents : List<Any1>,
	@SerialName("ads") @Expose val ads : List<Ad>,
	@SerialName("availId") @Expose val availId : String,
	@SerialName("duration") @Expose val duration : String,
	@SerialName("durationInSeconds") @Expose val durationInSeconds : Double,
	@SerialName("meta") @Expose val meta : Any1,
	@SerialName("nonLinearAdsList") @Expose val nonLinearAdsList : List<Any1>,
	@SerialName("startTime") @Expose val startTime : String,
	@SerialName("startTimeInSeconds") @Expose val startTimeInSeconds : Double
)
