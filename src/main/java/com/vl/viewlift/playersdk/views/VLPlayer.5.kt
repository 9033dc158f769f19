package com.vl.viewlift.playersdk.views

import C0.n_2
import C0.z_2

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.u_2

import c0.v_2

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.TextCue
import com.vl.viewlift.playersdk.datasource.UpdatedUriDataSourceFactory
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ImageGist
import com.vl.viewlift.playersdk.utils.Macros
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer

import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.internal.Ref

import y0.D_2
import y0.O_2
import y0.g0_2
import y0.l0_2

class VLPlayer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), VLPlayerEvent.BeaconPlayerEvent {
    private var mContext: Context = context
    private var trackSelector: n_2? = null
    private var lockStateListener: LockStateChangeListener? = null
    private var mediaDataSourceFactory: h0.f_2.a_2? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var signatureCookie: String? = null
    private var policyCookie: String? = null
    private var keyPairIdCookie: String? = null
    private var selectedClosedCaptionTvIndex = -1
    private var drmSessionManager: n0.u_2 = n0.u_2.a
    private var availableClosedCaptions: MutableList<ClosedCaption>? = null
    private var availableStreamingQualitiesHLS: MutableList<HLSStreamingQuality>? = null
    private var isEmbeddedCC: Boolean = false
    private var activityInstance: u_2? = null
    private var internalName: String = "Test"
    private var enableAdTag: Boolean = true
    private var autoPlayPopupVisibilityTime: Int = 10
    private var shouldAutoPlay: Boolean = true
    private var volumeContainer: LinearLayoutCompat? = null
    private var brightnessContainer: LinearLayoutCompat? = null
    private var ccToggleButton: ToggleButton? = null
    private var videoIdPlayList: MutableList<String> = arrayListOf()
    private var TAG: String = "VLPlayer"
    private var mTextRendererIndex: Int = -1
    private var mAudioRendererIndex: Int = -1
    private var mVideoRendererIndex: Int = -1
    private var useController: Boolean = true
    private var isShowErrorOnPlayer: Boolean = true
    private var lockVisibilityGroup: Group? = null
    private var languageList: MutableList<String>? = null
    private var isDefaultAudioAvailable: Boolean = false
    // Measures bandwidth during playback.
    private val BANDWIDTH_METER: D0.i_2 =
        D0.i_2.b_2(context).a()
    private val portraitConstrain =
        androidx.constraintlayout.widget.d_2()
    private var mediaTitle: String = ""
    private var mediaImage: String = ""

    // Listener for the IVS player: logs state changes and keeps captions, progress and surface size in sync
    private var playerListenerIVS: Player.Listener = object : Player.Listener() {
        override fun onCue(cue: Cue) {
            val isTextCue = cue is TextCue
            Log.d(TAG, " IVS Video onCue  :- $isTextCue")
            // Only text cues are passed on to the caption view. Other cue types are only logged.
            if (isTextCue) {
                getPlayerViewIVS()!!.setCaptionView(cue)
            }
        }

        override fun onDurationChanged(duration: Long) {
            Log.d(TAG, " IVS Video onDurationChanged  ")
        }

        override fun onError(e: PlayerException) {
            Log.d(TAG, " IVS Video onError  " + e.message)
        }

        override fun onQualityChanged(quality: Quality) {
            Log.d(TAG, " IVS Video onQualityChanged  ")
        }

        override fun onRebuffering() {
            Log.d(TAG, " IVS Video onErronRebufferingor  ")
        }

        override fun onSeekCompleted(position: Long) {
            Log.d(TAG, " IVS Video onSeekCompleted  ")
        }

        override fun onStateChanged(state: Player.State) {
            when (state) {
                // PLAYING hides the progress indicator that BUFFERING shows and refreshes the IVS
                // progress display.
                Player.State.PLAYING -> {
                    Log.d(TAG, " IVS Video State PLAYING ")
                    showProgress(false)
                    getPlayerViewIVS()!!.updateProgress()
                    onVideoResume()
                }
                Player.State.IDLE -> Log.d(TAG, " IVS Video State IDLE ")
                Player.State.ENDED -> Log.d(TAG, " IVS Video State ENDED ")
                Player.State.BUFFERING -> {
                    showProgress(true)
                    Log.d(TAG, " IVS Video State BUFFERING ")
                }
                Player.State.READY -> Log.d(TAG, " IVS Video State READY ")
                else -> {}
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            Log.d(TAG, " IVS Video onVideoSizeChanged  ")
            getPlayerViewIVS()?.let {
                // The size is stored on the view before the surface is fitted, so both always
                // reflect the latest dimensions.
                it.videoWidth = width
                it.videoHeight = height
                VLUtils.fitSurfaceToView(it.surfaceView, width, height)
            }
        }
    }

    init {
        mContext = context
    }

    interface LockStateChangeListener {
        fun onLockStateChange(isLocked: Boolean)
    }

    private fun buildMediaSource(
        uri: Uri,
        longExtractorMediaSources: List<ClosedCaption?>?
    ): D_2 {
        // Cookies are pushed into the factory before any source is built, so both the main source
        // and the subtitle sources request with the current signed cookies.
        if (mediaDataSourceFactory is UpdatedUriDataSourceFactory) {
            (mediaDataSourceFactory as? UpdatedUriDataSourceFactory)?.updateSignatureCookies(
                policyCookie, signatureCookie,
                keyPairIdCookie
            )
        }
        var mergedUrlVLMediaSource: D_2? = null
        val mediaSource: D_2? = buildMediaSource(uri, "", drmSessionManager)
        mediaSource?.let {
            val mediaSourcesList: MutableList<D_2> = ArrayList()
            if (longExtractorMediaSources == null || longExtractorMediaSources.size == 0) {
                mergedUrlVLMediaSource =
                    mediaSource
            } else {
                for (arg in longExtractorMediaSources) {
                    // Only SRT captions become sideloaded sources. Other formats are skipped, and
                    // if none are SRT, the merged source holds only the main source.
                    if ("SRT".equals(arg!!.getFormat(), ignoreCase = true)) {
                        //add url as media source
                        val vlMediaSource: D_2 =
                            g0_2.b_2(
                                mediaDataSourceFactory!!
                            )
                                .a(
                                    v_2.k_2.a_2(
                                            Uri.parse(arg.getUrl())
                                        )
                                        .l("application/x-subrip")
                                        .k(arg.getLanguage())
                                        .i(), -9223372036854775807L
                                )
                        mediaSourcesList.add(vlMediaSource)
                    }
                }

                //Add normal media source to playback
                mediaSourcesList.add(0, mediaSource)

                //Will return MergingMediaSource with all media sources from manifest file + non embedded hls
                mergedUrlVLMediaSource =
                    O_2(*mediaSourcesList.toTypedArray())
            }
        }
        // This is null only when the main source could not be built.
        return mergedUrlVLMediaSource!!
    }

    fun init(
        mediaTailorEventListener: VLMediaTailorEventListener, paln: String,
        sid: String, ppid: String
    ) {
        // PAL parameters are stored before init runs.
        Macros.setPalParams(paln, sid, ppid)
        init(mediaTailorEventListener)
    }


    fun setCaptionsVisibility(
        checked: Boolean,
        selectedClosedCaption: ClosedCaption,
        captionSize: Int
    ) {

        if (checked) {
            val mappedTrackInfo: z_2.a_2? =
                trackSelector!!.m()
            setTracks(mappedTrackInfo)
            var index = 0
            val trackGroups: l0_2 =
                mappedTrackInfo!!.f(mTextRendererIndex)
            // Default caption group: the last caption index when the renderer has at least
            // captionSize groups, otherwise group 1. For example, 4 groups and captionSize 3 give
            // index 2, while 2 groups and captionSize 3 give index 1. A language match below
            // overrides this.
            if (trackGroups.a >= captionSize) index = captionSize - 1 else index = 1
            val groupsCC: l0_2 =
                trackSelector!!.m()!!.f(mTextRendererIndex)
            groups@ for (i in 0 until groupsCC.a) {
                val group: c0.I_2 = groupsCC.b(i)
                var j = 0
                while (j < group.a) {
                    val format = group.a(j)
                    // Languages are compared ignoring case. The first matching group wins, and the
                    // search stops at both loop levels.
                    if (format.d != null
                        && !TextUtils.isEmpty(format.d)
                        && format.d!!
                            .equals(
                                selectedClosedCaption.getLanguage(),
                                ignoreCase = true
                            )
                    ) {
                        index = i
                        break@groups
                    }
                    //Case for sideloading embedded, fetching language is null case
                    if (format.d == null && groupsCC.a == 1) {
                        val cc =
                            ClosedCaption()
                        cc.setLanguage("CC")
                        availableClosedCaptions!!.add(cc)
                        isEmbeddedCC = true
                    }
                    j++
                }
            }
            val override =
                c0.J_2(groupsCC.b(index), 0)
            val defaultParametersBuilder =
                trackSelector!!.I()
                    .f()
                    .h0()
                    .p0(2, false)
            // The override only picks the track group. The p0(2, false) call above clears the flag
            // that the off branch sets to true.
            val newParameters: n_2.e_2 =
                defaultParametersBuilder.f0(override).D()
            trackSelector!!.g0(newParameters)
        } else {
            //disable subtitles/off from menu
            val defaultParametersBuilder =
                trackSelector!!.I()
                    .f()
                    .h0()
                    .p0(2, true)
            val newParameters: n_2.e_2 = defaultParametersBuilder.D()
            trackSelector!!.g0(newParameters)
        }
    }

    private fun addOffCcToTop(ccList: MutableList<ClosedCaption>?): MutableList<ClosedCaption>? {
        //add "Off" at the top unless the list already starts with it
        if (ccList != null) {
            // The check is case sensitive, so a first entry of "off" still gets "Off" inserted
            // above it. ["en", "es"] becomes ["Off", "en", "es"]. The list passed in is changed,
            // not copied.
            val offCc: ClosedCaption? = ccList.getOrNull(0)
            var availableOffCC = if ((offCc?.getLanguage()
                    .equals("Off"))
            ) offCc else null
            if (ccList != null && availableOffCC == null) {
                val firstCC =
                    ClosedCaption()
                firstCC.setLanguage("Off")
                ccList.add(0, firstCC)
                return ccList
            } else return ccList
        }

        // A null list gives null, not an empty list.
        return null
    }

    private fun appendQueryParamStartDateTime(url: String): Uri {
        val utc = TimeZone.getTimeZone("UTC")
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = utc
        val startDateTimeString: String?
        if (playerView?.controller!!.getStartOverDurationMS() > 60 * 1000) {
            startDateTimeString =
                sdf.format(Date().time - (playerView?.controller!!.getStartOverDurationMS()))
            return Uri.parse(url.trim())
                .buildUpon().appendQueryParameter("start", startDateTimeString).build()
        }
        return Uri.parse(url)
    }

    private fun checkAndSetArtworkForAudio(
        imageGist: Ref.ObjectRef<ImageGist>,
        player: VLPlayer
    ) {
        var image: Bitmap? = null
        //Pass imageURL from gist
        try {
            val url = URL(imageGist.element.getJsonMember16x9().toString())
            // The image is fetched on the calling thread. If it fails, image stays null and the
            // current artwork is left as it is.
            image = BitmapFactory.decodeStream(url.openStream())
        } catch (e: Exception) {
            Log.e("Error", e.message!!)
            e.printStackTrace()
        }
        image?.let { bitmap: Bitmap ->
            Handler(Looper.getMainLooper()).post {
                player.playerView?.setUseArtwork(true)
                player.playerView?.setDefaultArtwork(bitmap)
            }
        }
    }

    private fun enableLock(enable: Boolean) {
        androidx.transition.u_2.a(this)
        // Controls are shown or hidden only when lockVisibilityGroup is set. The listener below is
        // still told of every change.
        lockVisibilityGroup?.let {
            if (enable) {
                brightnessContainer?.visibility = View.GONE
                volumeContainer?.visibility = View.GONE
                ccToggleButton?.visibility = View.GONE
                showTitle(false)
                rightContainerVisibility(View.GONE)
                // While locked, the screen stays in its current orientation. Unlocking goes back
                // to full sensor rotation.
                activityInstance?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LOCKED
            } else {
                brightnessContainer?.visibility = View.VISIBLE
                volumeContainer?.visibility = View.VISIBLE
                ccToggleButton?.visibility = View.VISIBLE
                showTitle(true)
                activityInstance?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            it.visibility = if (enable) View.GONE else View.VISIBLE
        }
        //Called for externally use of lock can be listened by caller
        lockStateListener?.onLockStateChange(enable)
    }


    private fun generateLanguageList(): MutableList<String> {
        // The list is cached only once it is non-empty, so an empty result is rebuilt on every
        // call.
        if (languageList != null && languageList?.isNotEmpty()!!) return languageList!!
        try {
            languageList = ArrayList()
            val mappedTrackInfo: z_2.a_2? =
                trackSelector?.m()
            setTracks(mappedTrackInfo)
            // The early return needs both a missing track mapping and an unset audio renderer
            // index.
            if (mappedTrackInfo == null && mAudioRendererIndex == -1) {
                return languageList as ArrayList<String>
            }
            val groups: l0_2? =
                mappedTrackInfo?.f(mAudioRendererIndex)
            if (groups != null) {
                for (arg in 0 until groups.a) {
                    val group: c0.I_2 = groups.b(arg)
                    var value: String? =
                        if (group.a(0).b == null || TextUtils.isEmpty(group.a(0).b)) group.a(0).d else group.a(0).b
                    if (value != null) {
                        if (value.equals("atmos", ignoreCase = true)) {
                            //Skip atmos tracks when the device doesn't support Dolby audio
                            if (VLUtils.isDeviceSupportDolbyAudio()) {
                                languageList?.add(value)
                                //Tracks without an id leave the default-audio flag unchanged
                                if (group.a(0).a != null) {
                                    // isDefaultAudioAvailable ends up reflecting the last listed
                                    // track that has an id.
                                    isDefaultAudioAvailable =
                                        group.a(0).a!!.lowercase(Locale.getDefault())
                                            .contains("default")
                                }
                            }

                        } else {
                            languageList?.add(value)
                            //Tracks without an id leave the default-audio flag unchanged
                            if (group.a(0).a != null) {
                                isDefaultAudioAvailable =
                                    group.a(0).a!!.lowercase(Locale.getDefault())
                                        .contains("default")
                            }

                        }
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return languageList ?: ArrayList()
    }

    /**
     * @param language Streaming quality value to look up
     * Returns the index of the value in the available HLS streaming qualities, -1 if it isn't there,
     * or 0 if no value is given or no quality list is available
     */
    private fun getPreferStreamQualityTvIndex(language: String?): Int {
        var indexPosition = 0
        if (!(language.isNullOrEmpty() || TextUtils.isEmpty(language))) {
            if (availableStreamingQualitiesHLS != null) {
                // Matching is exact and case sensitive. For qualities ["1080p", "720p"], "720p"
                // gives 1 and "480p" gives -1.
                for (objQuality in (availableStreamingQualitiesHLS as MutableList<HLSStreamingQuality>)) {
                    if (objQuality.getValue() == language) return indexPosition
                    indexPosition++
                }
                return -1
            }
        }
        //Default will be auto set from source if value null
        return indexPosition
    }


}
