/*
 * A serializable pair of strings, content and its type, read from and written to the JSON keys
 * "content" and "type".
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so kotlinx decoding fails when either key is absent.
 */
@Serializable
data class Extension(
    @SerialName("content")
    @Expose
    val content: String,
    @SerialName("type")
    @Expose
    val type: String
)
