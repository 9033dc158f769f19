// Stand-in for media3's IMA extension (androidx.media3:media3-exoplayer-ima), which no registry serves: an ads
// loader that requests and plays no ads. It hands the ads media source an ad playback state with no ad groups, so
// the content plays as if the ad tag were empty. Only the members the SDK calls are here.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import java.io.IOException

@UnstableApi
class ImaAdsLoader private constructor() : AdsLoader {

    class Builder(context: Context) {
        fun setAdEventListener(listener: AdEvent.AdEventListener) = this
        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = this
        fun build() = ImaAdsLoader()
    }

    override fun setPlayer(player: Player?) {}

    override fun release() {}

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) = eventListener.onAdPlaybackState(AdPlaybackState(adsId))

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {}
}
