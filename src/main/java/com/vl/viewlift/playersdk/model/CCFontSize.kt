package com.vl.viewlift.playersdk.model

/**
 * A caption text size offered on TV: its list position, the label shown and the size in pixels.
 */
data class CCFontSize(
    val id: Int,
    val label: String,
    val size: Float
)
