package com.syrelio.vlplayer

/**
 * The video id and position (ms) of the inline player, kept while Flutter recreates its platform
 * view on rotation; VLPlayerPlatformView sets, restores and clears it.
 */
object PlaybackCache {
    private var entry: Pair<String, Long>? = null

    fun get(): Pair<String, Long>? = entry

    fun set(value: Pair<String, Long>?) {
        entry = value
    }
}
