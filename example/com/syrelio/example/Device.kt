package com.syrelio.example

import android.content.Context
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.provider.Settings
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Stands in for the device the app runs on (not a real one): what the SDK reads of a device that
 * Robolectric leaves unset, its ANDROID_ID and screen brightness, Picasso's provider, and decoders for the platform API stand-in's HLS media
 * (H.264 video, AAC audio), which Robolectric lacks. The audio decoder puts out 1024 mono 16-bit
 * samples a frame, as AAC does, so audio plays at the media's pace. The host example and tests
 * call setUp before the player runs, and runClock for the device's clock.
 */
object Device {
    fun setUp(context: Context) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "host-device")
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        Robolectric.setupContentProvider(PicassoProvider::class.java) // started by the app's merged manifest on a device
        val baseline = CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel41 }
        decoder("stand-in.avc.decoder", MimeTypes.VIDEO_H264, 0) {
            setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).setProfileLevels(arrayOf(baseline))
        }
        decoder("stand-in.aac.decoder", MimeTypes.AUDIO_AAC, 2048) {}
        MediaCodecUtil.clearDecoderInfoCache()
    }

    /**
     * Runs the main looper's clock for ms at about real speed, in 10 ms steps: ExoPlayer's playback
     * thread works once a step (every 10 ms of the clock while it plays), and its loads and decoding
     * take real time, so the position keeps pace with the clock.
     */
    fun runClock(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(step)
            left -= step
        }
    }

    /** A decoder of mime that writes size bytes per frame (a blank picture, silent audio). */
    private fun decoder(name: String, mime: String, size: Int, capabilities: MediaCodecInfoBuilder.CodecCapabilitiesBuilder.() -> Unit) {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }
        val codec = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).apply(capabilities).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(codec).build())
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(64000, maxOf(size, 1)) { _, out -> out.put(ByteArray(size)) })
    }
}
