/*
 * Immutable value pairing an index and label with a resolution key and optional data-consumption
 * text.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo

data class HLSStreamingQuality(
  val index: Int,
  val value: String,
  val resolutionKey: Int,
  val dataConsumption: String? = null
)
