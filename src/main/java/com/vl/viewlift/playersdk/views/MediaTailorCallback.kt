/*
 * Receives the session playback URL from the MediaTailor request and starts playback on whichever
 * view the player has, preferring playerView over playerViewIVS. Before loading, the player's
 * MediaTailor event listener, if set, is stored as MediaTailorAdsPollingUtil's shared listener.
 * Error responses and failures both show the same localized session error.
 */
package com.vl.viewlift.playersdk.views

import android.net.Uri
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.mediatailor.MediaTailorAdsPollingUtil

internal class MediaTailorCallback(
        private val player: VLPlayer,
        private val cc: Uri?) : NetworkCallback<String>() {
    override fun onSuccess(playingUrl: String) {
        player.mediaTailorEventListener?.let { MediaTailorAdsPollingUtil.mediaTailorListener = it }
        if (player.playerView != null) {
            player.setUri(Uri.parse(playingUrl), cc)
            player.playerView!!.hideController()
        } else if (player.playerViewIVS != null) {
            player.setIVSUri(playingUrl)
        }
    }

    override fun onErrorResponse(entitlement: ErrorResponseEntitlement?) {
        val errorString = player.mContext!!.getString(R.string.errr_media_tailor_session)
        player.showError(errorString)
    }

    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
        onErrorResponse(null)
    }
}
