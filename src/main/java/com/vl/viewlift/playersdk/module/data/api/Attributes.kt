/*
 * Holds attribute values as nullable text, with none parsed into numbers. Each @SerialName key
 * matches its property name, so kotlinx.serialization and Gson read and write the same keys.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    @SerialName("width") @Expose val width: String?,
    @SerialName("height") @Expose val height: String?,
    @SerialName("id") @Expose val id: String?,
    @SerialName("assetWidth") @Expose val assetWidth: String?,
    @SerialName("assetHeight") @Expose val assetHeight: String?,

    @SerialName("expandedWidth") @Expose val expandedWidth: String?,
    @SerialName("expandedHeight") @Expose val expandedHeight: String?,
    @SerialName("apiFramework") @Expose val apiFramework: String?,
    @SerialName("adSlotId") @Expose val adSlotId: String?,
    @SerialName("pxratio") @Expose val pxratio: String?,
    @SerialName("renderingMode") @Expose val renderingMode: String?
)
