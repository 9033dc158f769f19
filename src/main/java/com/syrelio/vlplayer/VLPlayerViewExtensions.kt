/*
 * Shows or hides controls inside the player's control layout by looking them up by resource id,
 * and optionally attaches click handlers. A suspend helper waits until the player's view exists.
 */
package com.syrelio.vlplayer

import android.view.View
import com.syrelio.R
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.VLPlayerView
import kotlinx.coroutines.delay

/**
 * A click listener is attached only when the button is made visible; hiding it keeps any earlier
 * listener.
 */
fun VLPlayerView.setBackButton(
    visible: Boolean,
    onClickListener: (() -> Unit)? = null
) {
    findViewById<View>(R.id.vl_back_btn).let {
        it.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            it.setOnClickListener {
                onClickListener?.invoke()
            }
        }
    }
}

fun VLPlayerView.setClosedCaptionVisibility(visible: Boolean) {
    findViewById<View>(R.id.btnVLClosedCaption).visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Passing a null onClick leaves any existing listener in place.
 */
fun VLPlayerView.setFullscreenButton(visible: Boolean, onClick: ((View) -> Unit)? = null) {
    findViewById<View>(R.id.vl_fullscreen).let {
        it.visibility = if (visible) View.VISIBLE else View.GONE
        if (onClick != null) {
            it.setOnClickListener {
                onClick(it)
            }
        }
    }
}

fun VLPlayerView.setSecondaryControlVisibility(visible: Boolean) {
    findViewById<View>(R.id.vl_player_controls).visibility = if (visible) View.VISIBLE else View.GONE
}

// polls every 10 ms until the player view exists, then hands it to the block
suspend fun VLPlayer.awaitPlayerView(
    block: suspend (VLPlayerView) -> Unit
) {
    var playerView = this.playerView
    // This loop waits indefinitely while playerView stays null; it stops early only when the
    // coroutine is cancelled during delay.
    while (playerView == null) {
        delay(10)
        playerView = this.playerView
    }
    block(playerView)
}
