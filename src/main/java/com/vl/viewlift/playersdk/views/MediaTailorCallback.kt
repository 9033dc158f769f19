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
        val playingUrlM4u8 = playingUrl
        player.mediaTailorEventListener?.let { MediaTailorAdsPollingUtil.mediaTailorListener = it }
        if (player.playerView != null) {
            player.setUri(Uri.parse(playingUrlM4u8), cc)
            player.playerView!!.hideController()
        } else if (player.playerViewIVS != null) {
            player.setIVSUri(playingUrlM4u8)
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
