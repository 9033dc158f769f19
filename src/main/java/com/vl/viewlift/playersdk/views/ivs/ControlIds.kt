package com.vl.viewlift.playersdk.views.ivs

import com.vl.viewlift.player.R

/** Ids of the IVS player's play, rewind and forward buttons in ivs_player_view. */
object ControlIds {
    val playButton = R.id.playButton
    val rewindButton = R.id.rewindButton
    val forwardButton = R.id.forwardButton
}
