/*
 * Models one ad verification entry, mapped by both Gson and kotlinx.serialization under identical
 * key names.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdVerification(
    @Expose
    @SerialName("vendor")
    val vendor: String?,
    @Expose
    @SerialName("javaScriptResource")
    val javaScriptResource: List<JavaScriptResource>?,
    @Expose
    @SerialName("verificationParameters")
    val verificationParameters: String?
)
