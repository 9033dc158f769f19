package com.vl.viewlift.playersdk.views

import C0.DefaultTrackSelector
import C0.MappingTrackSelector
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.media3.exoplayer.ExoPlayer
import c0.TrackGroup
import com.amazonaws.ivs.player.Player
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MpegModel
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer

@SuppressLint("ViewConstructor")
class VLPlayer(context: Context) : FrameLayout(context), VLPlayerEvent.BeaconPlayerEvent {

    @JvmField
    var playerView: VLPlayerView? = null
    var playerViewIVS: IVSVLPlayer? = null
    var playerListenerIVS: Player.Listener? = null
    var player: ExoPlayer? = null

    protected var playerState: PlayerState? = null

    protected var beaconMessageThread: BeaconPing? = null
    protected var beaconBufferingThread: BeaconBuffer? = null

    var groupIndex = 0

    var gistId: String? = null

    private var isDefaultAudioAvailable = false

    private var title: TextView? = null

    private var isEmbeddedCC = false

    protected var ccToggleButton: ToggleButton? = null

    private var mConnectionClassManager: ConnectionClassManager? = null
    private var mDeviceBandwidthSampler: DeviceBandwidthSampler? = null

    var playerEvents: VLPlayerEvent? = null

    private var trackSelector: DefaultTrackSelector? = null

    var availableStreamingQualitiesHLS: MutableList<HLSStreamingQuality>? = null

    var availableStreamingQualitiesFromCms: List<MpegModel>? = null

    var signatureCookie: String? = null

    var keyPairIdCookie: String? = null

    var policyCookie: String? = null

    var languageList: List<String>? = null

    var availableClosedCaptions : MutableList<ClosedCaption>? = null

    var currentVolume = 0
    var currentVideoId: String? = null

    @JvmField
    var currentVideoPosition = 0

    var autoPlayPopupVisibilityTime = 0
        private set

    lateinit var mediaTailorEventListener: VLMediaTailorEventListener

    var externalCC: List<ClosedCaption>? = null

    var videoIdPlayList: List<String>? = null

    var mContext: Context? = null

    private var internalName: String? = null

    var mTextRendererIndex = 0
    var mAudioRendererIndex = 0
    var mVideoRendererIndex = 0

    var appVersion: String? = null

    var mediaTitle:String? = null
    var mediaImage:String? = null

    var onUpdatedVideo: Video? = null

    init{
        // String resources in getNetworkInfo are read through this application context.
        mContext = context.applicationContext
    }
    /**
     * A single shared object, so its state is common to every VLPlayer instance.
     */
    object PlayerState{
        @JvmStatic
        var playbackState = 0
            @Synchronized set
        var currentPlayingPostion: Long = 0
            @Synchronized get
            @Synchronized set
        var isPlayWhenReady: Boolean = false
    }

    fun generateQualityList():List<HLSStreamingQuality>{

        // A non-empty list is returned as-is, so the track scan runs only until a quality has been
        // collected.
        if(availableStreamingQualitiesHLS.isNullOrEmpty().not() )
            return availableStreamingQualitiesHLS!!

        // Entries are only added to a list that already exists; when the field is null nothing is
        // collected and an empty list is returned.
        trackSelector?.let { selector ->
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = selector.currentMappedTrackInfo
            val rendererCount = mappedTrackInfo?.rendererCount ?: 0
            setTracks(mappedTrackInfo)
            var i = 0
            while (i < rendererCount) {
                if (isSupportedFormat(mappedTrackInfo, i)) {
                    val rendererType = mappedTrackInfo?.getRendererType(i)
                    val trackGroups = mappedTrackInfo?.getTrackGroups(i)
                    // mappedTrackInfo is non-null here because rendererCount falls back to 0 when
                    // it is null, so the loop body never runs in that case.
                    val trackGroupCount = trackGroups?.length!!
                    // 2 is the video track type
                    if(rendererType == 2)
                    for (j in 0 until trackGroupCount) {
                        val trackGroupInfo = trackGroups.get(j)
                        val trackCount = trackGroupInfo.length
                        var k = 0
                        while (k < trackCount) {
                            // 4 means the renderer handles this format
                            if (mappedTrackInfo.getTrackSupport(i, j, k) == 4) {
                                val track: TrackGroup = trackGroups.get(j)
                                // A 720-pixel-high track gives key "720 p" and value 720; k is the
                                // track's index within its group.
                                val key = "${ track.getFormat(k).height} p"
                                val value = track.getFormat(k).height
                                availableStreamingQualitiesHLS?.add(HLSStreamingQuality(k , key ,value))
                            }
                            k++
                        }
                    }
                }
                ++i
            }
        }

         // Keeps the first entry per resolution key, then orders the list by that key, descending.
         availableStreamingQualitiesHLS = availableStreamingQualitiesHLS?.distinctBy { it.getResolutionKey() }?.let { it.sortedByDescending { quality -> quality.getResolutionKey() }.toMutableList() }
        if( availableStreamingQualitiesHLS.isNullOrEmpty().not()){
            // "Auto" is inserted after sorting so it always stays at index 0, and only when at
            // least one real quality was found.
            availableStreamingQualitiesHLS?.add(0 , HLSStreamingQuality(0 , "Auto" ,0))
        } else {
            // An empty result is reset to null so the next call does not return a cached list that
            // holds only "Auto".
            availableStreamingQualitiesHLS = null
        }

        return availableStreamingQualitiesHLS ?: ArrayList()
    }


    fun getAdTagUri(adURL: String): Uri {
        return Uri.parse(adURL)
    }


    fun getApplicationLooper(): Looper {
        return Looper.getMainLooper()
    }


    fun getBitrate(): Long {
        return playerViewIVS?.bitrate ?: playerView?.bitRate ?: 0L
    }

    fun getBufferedDurationMs(): Long? {
        var duration: Long? = null
        player?.let{
            // Both positions are in milliseconds and the difference is divided by 1000, so 5500 ms
            // buffered ahead yields 5. Null when there is no ExoPlayer.
            duration = (it.bufferedPosition - it.currentPosition)/1000
        }
        return duration
    }

    override fun getChildVisibleRect(child: View, r: Rect, offset: Point): Boolean {
        return super.getChildVisibleRect(child, r, offset)
    }

    fun getClosedCaptionAvailable(): List<ClosedCaption>? {

        if(availableClosedCaptions.isNullOrEmpty().not() ){
            return availableClosedCaptions
        }
        if (trackSelector == null){
            return availableClosedCaptions
        }

        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector?.currentMappedTrackInfo ?: return availableClosedCaptions
        setTracks(mappedTrackInfo)

            // The list is rebuilt from scratch on each scan; an earlier empty list is discarded.
            availableClosedCaptions = mutableListOf()
        // A text renderer index of 0 is treated as no text renderer, leaving the list empty.
        if (mTextRendererIndex > 0) {
            trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mTextRendererIndex).let { trackGroups ->

                for (groupIndex in 0 until trackGroups.length) {
                    val group = trackGroups[groupIndex]
                    for (index in 0 until group.length) {
                        val eachLang = group.getFormat(index)

                        if (!eachLang.language.isNullOrEmpty()) {
                            availableClosedCaptions?.add(ClosedCaption().apply { language = eachLang.language!! })
                            // Records the last group that had a labelled language.
                            this.groupIndex = groupIndex
                        } else if (eachLang.language == null && trackGroups.length == 1) {
                            availableClosedCaptions?.add(ClosedCaption().apply { language =  "CC" })
                        } else {
                            continue
                        }
                        // Only tracks that were added mark captions as embedded; skipped tracks
                        // never reach this line.
                        isEmbeddedCC = true
                    }
                }
            }

        }
        return availableClosedCaptions
    }

    fun getCurrentPlaylist(): List<String>? {
        return videoIdPlayList
    }

    fun getCurrentPlaylistPosition(): Int {
        // Returns a 1-based position: currentVideoPosition 0 gives 1. Throws if videoIdPlayList is
        // null.
        return if (videoIdPlayList!!.size > 0) {
            currentVideoPosition + 1
        } else {
            0
        }
    }

    val currentTime: Long
        get() {
            // ExoPlayer takes precedence over IVS when both are set.
            player?.let {
                return it.currentPosition
            }
            playerViewIVS?.run {
                return  playerViewIVS!!.currentPosition
            }

            return 0
        }


    val currentVideoDuration: Long
        get() {
          return  player?.let {
                it.duration

            }?:playerViewIVS?.let{
                it.duration
            }?: 0
        }

    val currentVideoTimeLeft: Long
        get() {
                player?.run{
                    // Uses the content position, not the ad-inclusive position. Returns 0 without
                    // an ExoPlayer, even when IVS is playing.
                    return this.duration - this.contentPosition
                }?: return 0
        }

    val environmentName: String?
        get() = internalName

    fun getNetworkInfo(): HashMap<String, String> {
        mConnectionClassManager = ConnectionClassManager.getInstance()
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance()
        mDeviceBandwidthSampler!!.startSampling()
        val networkInfo = HashMap<String, String>()

        // A negative rate means no bandwidth sample exists yet, so both entries report the
        // "connecting" text.
        if(mConnectionClassManager!!.downloadKBitsPerSecond < 0 ){
             networkInfo[mContext!!.getString(R.string.quality)] = mContext!!.getString(R.string.connecting)
            networkInfo[mContext!!.getString(R.string.speed)] = mContext!!.getString(R.string.connecting)
        } else{
            networkInfo[mContext!!.getString(R.string.quality)] = mConnectionClassManager!!.currentBandwidthQuality.toString()
            networkInfo[mContext!!.getString(R.string.speed)] = mConnectionClassManager!!.downloadKBitsPerSecond.toString()+""
        }
        mDeviceBandwidthSampler!!.stopSampling()

        return networkInfo
    }

    val playbackState: Int
        get() {
           player?.let{
                return it.playbackState
           }?: playerViewIVS?.let {
                return it.playbackState
           } ?: return  0
        }

    fun getPlayerVersion(): String {
        return "null"
    }

    fun getPlayerView(): VLPlayerView? {
        return playerView
    }

    fun getPreferAudioIndex(preferLang: String?): Int {
        var lang = -1
        if (preferLang != null && !TextUtils.isEmpty(preferLang)) {
            // The contains check is case-sensitive, so a case-only difference returns -1 even
            // though the loop compares ignoring case. Throws if languageList is null.
            if( languageList!!.contains(preferLang) ){
                for (i in 0 until languageList!!.size){
                    if (preferLang.equals(languageList!![i] , ignoreCase = true) ){
                        lang = i
                        break
                    }
                }
            }
        }
        return lang
    }

    fun getPreferStreamQualityIndex(int: String?): Int {

        var index = -1
        availableStreamingQualitiesHLS?.let {
            index = it.indexOfFirst { quality -> quality.value.equals(int) }
            // With a list present, a missing match falls back to 0, the "Auto" entry; -1 only when
            // the list is null.
            return index.takeIf { it > -1 } ?: 0
        }
        return index
    }

    fun getPreferSubTitleIndex(prefLang: String?): Int {
        var lang = -1
        if (prefLang.isNullOrEmpty().not()){
            availableClosedCaptions?.let {
                it. forEachIndexed { index , s->
                    if(s.language == prefLang){
                        return index
                    }
                }
            }
        }
        return lang
    }

    fun getSource(): HashMap<String, String?> {

        val source = HashMap<String, String?>()
        // Without a title view the map is returned empty, with no id either.
        if (title != null) {
            source["id"] = currentVideoId
            source["name"] = title!!.text.toString()
        }

        return source
    }

}
