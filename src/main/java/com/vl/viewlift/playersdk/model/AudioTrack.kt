package com.vl.viewlift.playersdk.model

/**
 * An audio track offered in the TV audio list: the track's label, and its name (language), shown
 * when there is no label.
 */
data class AudioTrack(
    val label: String?,
    val name: String?
)
