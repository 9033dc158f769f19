/*
 * Holds one JavaScript resource entry (API framework, browser-optional value and URI) that both
 * kotlinx.serialization and Gson's Expose-aware serializer can map to and from JSON.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields are nullable Strings, so browserOptional keeps whatever text the source gives
 * rather than being parsed as a Boolean.
 */
@Serializable
data class JavaScriptResource(

    @SerialName("apiFramework")
    @Expose
    val apiFramework: String?,

    @SerialName("browserOptional")
    @Expose
    val browserOptional: String?,

    @SerialName("uri")
    @Expose
    val uri: String?

)
