/*
 * Hands the video now playing in the local VLPlayer over to a Cast receiver, as one process-wide
 * object whose state is shared by every caller. init must run first, because it binds the activity
 * and the shared CastContext and records any existing session; setUpCastListener then builds the
 * session listener that registerSessionListener attaches. When a session starts or resumes,
 * loadRemoteMedia builds a MediaInfo from the details stored by setupVideoDetails and the player's
 * state, then loads it at the player's current time. Results flow back through onCastStateChange:
 * the session when remote playback is under way, null on disconnects, failures and loading.
 */
package com.vl.viewlift.playersdk.provider

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.images.WebImage
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.extended.ExpandedControlsActivity
import com.vl.viewlift.playersdk.utils.DeviceUtils
import org.json.JSONObject

object ChromeCastFeature{

    /**
     * Assigned only in init and on connect, never reset to null, so after a disconnect isConnected
     * reads the live state of the last session.
     */
    private var mCastSession: CastSession? = null
    /**
     * Only stored by setChromeCast and returned by isChromeCastEnable; nothing in this object
     * checks it.
     */
    private var isChromeCastEnable : Boolean = false
    /**
     * These keys name entries in the customData JSON that buildMediaInfo sends to the receiver.
     */
    const val PARAM_KEY = "param_key"
    const val MEDIA_KEY = "media_key"
    const val ITEM_TYPE = "item_type"
    const val ITEM_TYPE_VIDEO = "item_type_video"
    const val VIDEO_TITLE = "video_title"
    /**
     * Kept so onStatusUpdated can cancel the "Casting..." toast once remote playback opens the
     * expanded controls.
     */
    private var toast : Toast? = null
    private lateinit var castContext: CastContext
    private var streamingURL : String? = null
    private  var thumbImageUrl : String? = null
    private  var videoTitle : String? = null
    /**
     * Used for the Cast context, the toast fallback, starting the expanded controls and the
     * package name in customData; reading it before init or setUpActivityInstance throws.
     */
    private lateinit var activityInstance: FragmentActivity
    private var mSessionManagerListener: SessionManagerListener<CastSession>? = null
    private var mCastStateListener: CastStateListener? = null
    private var vlPlayer : VLPlayer? = null
    /**
     * Holds the last callback registered on a remote client so the next load can unregister it
     * first.
     */
    private var mediaCallback: RemoteMediaClient.Callback? = null

    /**
     * Receives the session when remote media plays or loads successfully, and null on disconnect,
     * failed start or resume, and while media is loading.
     */
    private var onCastStateChange: ((CastSession?) -> Unit)? = null

    /**
     * Must precede every other call that touches castContext, since that lateinit field is only
     * set here.
     */
    fun init(activityInstance: FragmentActivity,onCastStateChange : (CastSession?) -> Unit) {
        this.activityInstance = activityInstance
        castContext = CastContext.getSharedInstance(activityInstance)
        mCastSession = castContext.sessionManager.currentCastSession
        this.onCastStateChange = onCastStateChange

        // Cast state changes are not acted upon
        mCastStateListener = CastStateListener { newState ->

        }
    }

    /**
     * Does nothing until setUpCastListener has built the listener.
     */
    fun unregisterSessionListener() {
        Log.d("CHECK SESSION","unregisterSessionListener")
        if (mSessionManagerListener != null) {
            Log.d("CHECK SESSION",mSessionManagerListener.toString())
            castContext.sessionManager.removeSessionManagerListener(mSessionManagerListener!!, CastSession::class.java)
        }
    }

    /**
     * Values are only read later by buildMediaInfo, so they must be set before a session connects;
     * a null URL means no MediaInfo is built.
     */
    fun setupVideoDetails(streamingURL: String?,thumbImageUrl: String?,videoTitle: String?) {
        this.streamingURL = streamingURL
        this.thumbImageUrl = thumbImageUrl
        this.videoTitle = videoTitle
    }

    /**
     * A no-op unless setUpCastListener ran first, so the order is init, setUpCastListener,
     * registerSessionListener.
     */
    fun registerSessionListener() {
        if (mSessionManagerListener != null) {
            castContext.sessionManager.addSessionManagerListener(mSessionManagerListener!!, CastSession::class.java)
        }
    }

    /**
     * The listener built in init ignores every state, so adding or removing it has no visible
     * effect.
     */
    fun removeCastStateListener() {
        if (mCastStateListener != null) {
            castContext.removeCastStateListener(mCastStateListener!!)
        }
    }

    fun addCastStateListener() {
        if (mCastStateListener != null) {
            castContext.addCastStateListener(mCastStateListener!!)
        }
    }

    /**
     * False when no session has been recorded.
     */
    fun isConnected(): Boolean {
        return mCastSession?.isConnected ?: false
    }

    fun setVLPlayer(vlPlayer: VLPlayer){
        this.vlPlayer = vlPlayer
    }

    fun setUpCastListener() {
        Log.d("CHECK SESSION", "setUpCastListener")

        // Started and resumed sessions go to the connect path; ended sessions and failed starts or
        // resumes report null; the other events only log or show the toast.
        mSessionManagerListener = object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                Log.d("Chromecast",session.isConnected.toString()+" "+error)
                onApplicationDisconnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                onApplicationConnected(session)
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {
                Log.d("Chromecast","onSessionResuming "+ session.sessionId)
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                onApplicationConnected(session)
            }

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionEnding(session: CastSession) {
                Log.d("Chromecast","onSessionEnding "+ session.sessionId)
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionStarting(session: CastSession) {
                // Falls back to the activity when no player is set.
                toast = Toast.makeText(vlPlayer?.context ?: activityInstance, "Casting...", Toast.LENGTH_LONG)
                toast?.show()
                Log.d("Chromecast",session.isConnected.toString())
            }

            override fun onSessionSuspended(session: CastSession, reason: Int) {
                Log.d("Chromecast","onSessionSuspended "+ session.sessionId)
            }

            // The session is stored before loading because loadRemoteMedia reads mCastSession
            // rather than taking it as a parameter.
            private fun onApplicationConnected(castSession: CastSession) {
                Log.d("Chromecast","onApplicationConnected "+ castSession.isConnected)
                mCastSession = castSession

                loadRemoteMedia(true)
            }

            private fun onApplicationDisconnected() {
                onCastStateChange?.invoke(null) // force a update
            }
        }
    }

    fun setUpActivityInstance(fragmentActivity: FragmentActivity) {
        this.activityInstance = fragmentActivity
    }

    /**
     * Returns without effect when there is no session or the session has no remote client.
     */
    fun loadRemoteMedia(autoPlay: Boolean) {
        val remoteMediaClient = mCastSession?.remoteMediaClient ?: return

        // One callback a client: each load replaces the last one's, so a status update opens the controls once.
        mediaCallback?.let { remoteMediaClient.unregisterCallback(it) }
        remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onMediaError(mediaError: MediaError) {
                super.onMediaError(mediaError)
                Log.d("Chromecast", "onMediaError" + mediaError.detailedErrorCode + " " + mediaError.reason + " " + mediaError.type + " " + mediaError)
            }

            // Each status update that arrives while the local player still reports playing starts
            // ExpandedControlsActivity again and, in landscape, triggers the player's full-screen
            // button.
            override fun onStatusUpdated() {

                if(vlPlayer?.isPlaying() == true){
                    toast?.cancel()
                    val intent = Intent(activityInstance, ExpandedControlsActivity::class.java)
                    activityInstance.startActivity(intent)
                    if(activityInstance.resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
                        vlPlayer?.fullScreenButtonClick()
                    }
                }
                // Null when the client has no media status yet; then neither branch runs.
                val state = remoteMediaClient.mediaStatus?.playerState
                when{
                    state == MediaStatus.PLAYER_STATE_PLAYING -> {
                        // Leaves without reporting the session if the receiver has not yet exposed
                        // media info.
                        remoteMediaClient.mediaInfo ?: return
                        onCastStateChange?.invoke(mCastSession)
                    }
                    // Loading reports null, so the caller treats the session as not yet casting.
                    state == MediaStatus.PLAYER_STATE_LOADING -> onCastStateChange?.invoke(null)
                }
            }

        }.also { mediaCallback = it })

        // Only loads when the local player is playing; passing its current time lets the receiver
        // continue from the same point.
        vlPlayer?.takeIf{it.isPlaying()}?.let {vlPlayer->
            remoteMediaClient.load(
                    MediaLoadRequestData.Builder()
                            .setMediaInfo(buildMediaInfo(vlPlayer))
                            .setAutoplay(autoPlay)
                            .setCurrentTime(vlPlayer.currentTime)
                            .build()).setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult?> {
                        override fun onResult(mediaLoadResult: RemoteMediaClient.MediaChannelResult) {
                            // Only a successful load reports the session; a failed load reports
                            // nothing here.
                            if (mediaLoadResult.status.isSuccess) {
                                onCastStateChange?.invoke(mCastSession)
                            }
                        }
                    })
        }

    }

    /**
     * Returns null when no streaming URL was set.
     */
    private fun buildMediaInfo(vlPlayer: VLPlayer): MediaInfo? {
        val mediaMetadata : MediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        // A missing title is sent as an empty string.
        mediaMetadata.putString(MediaMetadata.KEY_TITLE,videoTitle?:"")
        if (thumbImageUrl != null) mediaMetadata.addImage(WebImage(Uri.parse(thumbImageUrl)))
        val videoURLString: String? = streamingURL
        var mediaInfo: MediaInfo? = null
        videoURLString?.let { videoURLString ->

            // 0 = DASH, 1 = Smooth Streaming, 2 = HLS, anything else is treated as MP4
            val contentUrlType = DeviceUtils.inferContentType(videoURLString)
            // For example, a URL inferred as HLS is sent with the MIME type
            // "application/x-mpegURL".
            val videoMimeType = when (contentUrlType) {
                C.CONTENT_TYPE_DASH -> "application/dash+xml"
                C.CONTENT_TYPE_SS -> "application/vnd.ms-sstr+xml"
                C.CONTENT_TYPE_HLS -> "application/x-mpegURL"
                else -> "application/mp4"
            }

            // Receiver-side data built from the player's fields; the empty strings are sent as
            // fixed values.
            val customData = JSONObject()
            customData.put(MEDIA_KEY, vlPlayer.gistId)
            customData.put(PARAM_KEY, vlPlayer.getpermaLink())
            // The package name and the constant are joined with no separator: "com.example.app"
            // becomes "com.example.appitem_type_video".
            customData.put(ITEM_TYPE, "${activityInstance.packageName}$ITEM_TYPE_VIDEO")
            customData.put(VIDEO_TITLE,videoTitle)

            // License entries are added only when they are set on VLPlayer's companion.
            VLPlayer.licenseUrl?.let {
                customData.put("licenseUrl",it)
            }
            VLPlayer.licenseToken?.let {
                customData.put("licenseToken",it)
            }

            customData.put("isDrmEnabled",vlPlayer.isDRMEnabled)
            customData.put("externalContentId","")
            customData.put("isFreeVideo",vlPlayer.isFreeVideo())
            customData.put("seriesName","")
            customData.put("seriesId","")
            customData.put("totalDuration",vlPlayer.getTotalDuration())
            customData.put("mediaTitle",vlPlayer.getMediaTitle())
            customData.put("mediaImage",vlPlayer.getMediaImage())
            customData.put("mediaYear","")

            // The signed-cookie values are added only when keyPairIdCookie is non-blank, and the
            // flag goes out as the string "true".
            if (!vlPlayer.keyPairIdCookie.isNullOrBlank() && !vlPlayer.keyPairIdCookie.isNullOrBlank() && !vlPlayer.keyPairIdCookie.isNullOrBlank()) {
                customData.put("isCloudFrontTokenEnabled",true.toString())
                customData.put("Key-Pair-Id", vlPlayer.keyPairIdCookie)
                customData.put("Policy", vlPlayer.policyCookie)
                customData.put("Signature", vlPlayer.signatureCookie)
            }

            mediaInfo = MediaInfo.Builder(videoURLString).apply {
                // Live streams are marked live and everything else is marked buffered.
                setStreamType(vlPlayer.takeIf { it.isLiveStream }?.let { MediaInfo.STREAM_TYPE_LIVE }
                        ?: MediaInfo.STREAM_TYPE_BUFFERED)
                setContentType(videoMimeType)
                setMetadata(mediaMetadata)
                setCustomData(customData)
            }.build()
        }

        return mediaInfo
    }

    /**
     * Needs activityInstance, so init or setUpActivityInstance must have run first.
     */
    fun setUpMediaRouteButton(mediaRouteButton: MediaRouteButton){
        CastButtonFactory.setUpMediaRouteButton(activityInstance,mediaRouteButton)
    }

    fun setChromeCast(isChromeCastEnable: Boolean, castAppId: String?) {
        this.isChromeCastEnable = isChromeCastEnable
        // A null app ID falls back to the default media receiver.
        castContext.setReceiverApplicationId(castAppId?:CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
    }

    fun isChromeCastEnable(): Boolean {
        return isChromeCastEnable
    }
}
