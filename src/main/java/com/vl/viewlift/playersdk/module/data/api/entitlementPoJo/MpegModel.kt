/*
 * Mutable holder for a rendition value, its resolution key and an optional file size.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo

data class MpegModel(
    var renditionValue: String,
    var resolutionKey: Int,
    var fileSize: String?
)
