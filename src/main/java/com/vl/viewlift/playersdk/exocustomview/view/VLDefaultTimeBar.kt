package com.vl.viewlift.playersdk.exocustomview.view

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.DefaultTimeBar

/**
 * The controller's time bar (exo_progress): media3's DefaultTimeBar with its colours set from the
 * player's colour settings.
 */
class VLDefaultTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr) {

    fun applyPlayedColor(color: Int) = setPlayedColor(color)

    fun applyScrubberColor(color: Int) = setScrubberColor(color)

    fun applyBufferedColor(color: Int) = setBufferedColor(color)

    fun applyUnplayedColor(color: Int) = setUnplayedColor(color)

    fun applyAdMarkerColor(color: Int) = setAdMarkerColor(color)

    fun applyPlayedAdMarkerColor(color: Int) = setPlayedAdMarkerColor(color)
}
