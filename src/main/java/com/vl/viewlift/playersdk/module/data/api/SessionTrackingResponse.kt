/*
 * Parcelable pair of manifest and tracking URLs, passable between Android components.
 */
package com.vl.viewlift.playersdk.module.data.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionTrackingResponse(val manifestUrl :String ,
                              val trackingUrl: String):Parcelable {
}
