package com.vl.viewlift.playersdk.views

import C0.z_2
import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import c0.v_2
import com.vl.viewlift.playersdk.datasource.UpdatedUriDataSourceFactory
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import y0.D_2
import y0.O_2
import y0.g0_2
import y0.l0_2

class VLPlayer(context: Context) :
    FrameLayout(context),
    VLPlayerEvent.BeaconPlayerEvent {
    private var imaAdsLoader: p0.e_2? = null
    private var keyPairIdCookie: String? = null
    private var mediaDataSourceFactory: h0.f_2.a_2? = null
    private var policyCookie: String? = null
    private var signatureCookie: String? = null
    private var drmSessionManager: n0.u_2? = null

    private fun buildMediaSource(
        streamUri: Uri,
        ccFileUrl: Uri?,
    ): D_2 {
        // Local copy lets the type check smart-cast the mutable property.
        val factory = mediaDataSourceFactory
        if (factory is UpdatedUriDataSourceFactory) {
            // Cookies are refreshed on the factory before any source is built from it, so the
            // sources below use the current values; other factory types get none.
            factory.updateSignatureCookies(policyCookie, signatureCookie, keyPairIdCookie)
        }

        val mainMediaSource: D_2 =
            buildMediaSource(streamUri, "", drmSessionManager)

        // Without a caption URL the stream is returned alone.
        if (ccFileUrl == null) return mainMediaSource

        // English SubRip track, flagged as the default selection
        val subtitle = v_2.k_2.a_2(ccFileUrl)
            .l("application/x-subrip")
            .k("en")
            .m(1)
            .i()

        // Duration left unset
        val subtitleSource = g0_2.b_2(mediaDataSourceFactory!!).a(subtitle, -9223372036854775807L)
        return O_2(mainMediaSource, subtitleSource)
    }

    // Accepts video (2), audio (1) and text (3) renderers, unless their track groups are empty
    private fun isSupportedFormat(mappedTrackInfo: z_2.a_2?, rendererIndex: Int): Boolean {
        val trackGroups: l0_2? = mappedTrackInfo?.f(rendererIndex)
        // A null track-group list is not treated as empty; a null mappedTrackInfo fails every type
        // check, so the result is false.
        return (trackGroups == null || trackGroups.a != 0) &&
            (mappedTrackInfo?.e(rendererIndex) == 2 ||
                mappedTrackInfo?.e(rendererIndex) == 1 ||
                mappedTrackInfo?.e(rendererIndex) == 3)
    }
}
