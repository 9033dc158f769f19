/*
 * Helpers that flatten nested maps and convert objects or JSON text into Map<String, Any?>. All
 * conversions use one shared Gson, which routes that map type through the SDK's
 * CustomGSONDeserializer.
 */
package com.syrelio.gigya

import com.gigya.android.sdk.utils.CustomGSONDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.syrelio.gigya.utils.toJson

/**
 * The adapter is registered for the same TypeToken type that toMap and parseMap request, so both
 * go through it.
 */
private val gson: Gson = GsonBuilder().registerTypeAdapter(
    object : TypeToken<Map<String, Any?>>() {}.type,
    CustomGSONDeserializer()
).create()

// Nested map values are replaced by their JSON string form.
@Suppress("UNCHECKED_CAST")
fun Map<*, *>.sanitizeNestedMaps(): Map<String, Any?> {
    // With associate, the last entry wins when keys repeat. The cast is unchecked, so non-String
    // keys are passed along unchanged.
    return this.entries.associate { (key, value) ->
        val sanitizedValue = when (value) {
            is Map<*, *> -> value.toJson()
            else -> value
        }
        key to sanitizedValue
    } as Map<String, Any?>
}

fun Any?.toMap(): Map<String, Any?> {
    // Converts by round-tripping through JSON text: the object is serialized with the shared Gson,
    // then read back as a map.
    val json = gson.toJson(this)
    return gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
}


fun String?.parseMap(): Map<String, Any?> =
    gson.fromJson(this, object : TypeToken<Map<String, Any?>>() {}.type)
