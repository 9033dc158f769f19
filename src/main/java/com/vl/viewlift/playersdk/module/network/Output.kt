package com.vl.viewlift.playersdk.module.network

/**
 * Result of a call: either the decoded value or the exception reported in its place.
 */
sealed class Output<out T : Any?> {
    data class Success<out T : Any>(val output: T) : Output<T>()
    data class Error(val exception: Exception) : Output<Nothing>()
}
