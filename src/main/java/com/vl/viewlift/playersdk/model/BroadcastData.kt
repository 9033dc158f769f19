/*
 * Pairs a required id with an optional thumbnail that defaults to null.
 */
package com.vl.viewlift.playersdk.model

data class BroadcastData(
    val id: String,
    val thumbnail: String? = null
)
