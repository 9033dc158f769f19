/*
 * Empty kotlinx.serialization type with no properties to encode or decode.
 */
package com.vl.viewlift.playersdk.module.data.api

import kotlinx.serialization.Serializable

@Serializable
class Tracking {
}
