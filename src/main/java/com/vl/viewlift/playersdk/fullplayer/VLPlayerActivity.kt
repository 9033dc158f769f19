/*
 * Full-screen activity that hosts a VLPlayer and returns the playback point to its caller.
 * onCreate picks the video to play from intent extras, reads the API token and colours from shared
 * preferences, configures the player, and only then sets it as the content view. The activity is
 * also the player's event listener: when videoStarted fires, it seeks to the position passed in,
 * unmutes and plays. On finish, the current time and playlist index go back to the caller as the
 * activity result.
 */
package com.vl.viewlift.playersdk.fullplayer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

import androidx.appcompat.app.AppCompatActivity

import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.VLPlayer

import java.util.Arrays

class VLPlayerActivity : AppCompatActivity(), VLPlayerVideoEventListener {

    companion object {
        private const val TAG = "PlayerDemo"

        /**
         * Set true in onStart and false in onStop, and shared by all instances, so it only shows
         * whether some instance is currently started.
         */
        var vlPlayerActivityIsActive = false

        const val VIDEO_ID = "video_id"

        /**
         * Used as the result code in finish, while VL_LAST_PLAY_POSITION is the extra key both for
         * the incoming seek position and the returned time.
         */
        const val LAST_PLAY_POSITION = 60066

        const val VL_LAST_PLAY_POSITION = "vl_last_player_position"
    }

    private var seekPosition: Long = 0L
    private var isClosedCaptionEnabled: Boolean = false
    var vlPlayer: VLPlayer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemUI()

        val videoId: String? = intent.getStringExtra(VIDEO_ID)
        val position: Int = intent.getIntExtra(getString(R.string.playlistPosition), 0)
        val playlistArray = intent.getStringArrayExtra(getString(R.string.playlist))
        var videoLists: List<String> = listOf()

        // A null or empty array leaves videoLists empty, so addVideos is skipped below.
        playlistArray?.let {
            if(it.isNotEmpty()){
                videoLists = Arrays.asList(*it)
            }
        }

        // Writes the control layout id to preferences before the VLPlayer is constructed.
        setPlayerView()

        val prefs: SharedPreferences =
            getSharedPreferences(getString(R.string.videoId_pref_name), Context.MODE_PRIVATE)

        // An explicit video id wins. Otherwise a playlist entry is used only when position is in
        // range and nonzero; for example, position 2 of 5 picks videoLists[2]. Position 0 falls
        // back to the id registered in VLPlayer.allVideoIDs under the player tag extra.
        val finalVideoId = if (videoId == null) {
            if (playlistArray != null && playlistArray.size > position && position != 0)
                videoLists[position]
            else
                VLPlayer.allVideoIDs.get(intent.getStringExtra(getString(R.string.player_tag)))
        } else {
            videoId
        }

        // A missing token yields the default rather than null, so the non-null assertion in
        // setSource holds here.
        val accessTokenQueryValue = prefs.getString(getString(R.string.apiToken), "")

        val ccPrefs: SharedPreferences =
            getSharedPreferences(getString(R.string.cc_button_pref_name), Context.MODE_PRIVATE)
        // The CC button is enabled unconditionally; ccPrefs is not consulted.
        isClosedCaptionEnabled =  true

        // Start offset supplied by the caller, defaulting to 0; videoStarted seeks to it.
        seekPosition = intent.getLongExtra(VL_LAST_PLAY_POSITION, 0)

        vlPlayer = VLPlayer(this)
        vlPlayer!!.setActivityInstance(this)
        // Only logs; no fullscreen state is changed.
        onFullscreenChange(seekPosition, true)

        vlPlayer!!.applyBackgroundColor(getString(R.string.colorBlack))

        val optionalPlayerParams = OptionalPlayerParams()
        optionalPlayerParams.adUrl = ""

        if(videoLists.isNotEmpty()){
            vlPlayer!!.addVideos(videoLists)
        }

        val playerTag: String? = intent.getStringExtra(getString(R.string.player_tag))
        // finalVideoId and the player tag extra must both be present, or the non-null assertions
        // throw before playback is set up.
        vlPlayer!!.setSource(
            accessTokenQueryValue!!,
            finalVideoId!!,
            playerTag!!,
            optionalPlayerParams
        )
        vlPlayer!!.setAnimatePlaybackControlsEnable(
            intent.getBooleanExtra(
                getString(R.string.anim),
                false
            )
        )

        // Show Title
        vlPlayer!!.showTitle(this)

        //  Show CC button
        vlPlayer!!.setCcButton(isClosedCaptionEnabled)

        // Set Fullscreen Icon
        if (vlPlayer!!.playerView != null) vlPlayer!!.setFullscreenExitImage()

        // Starts paused and muted; videoStarted later seeks, unmutes and plays.
        vlPlayer!!.pause()

        vlPlayer!!.shouldPlayMuted(true)

        // The playlist index is stored on the player so finish can report it back.
        vlPlayer!!.currentVideoPosition = position

        setDefaultColors()

        // Set last, after the player has its source, controls and colours.
        setContentView(vlPlayer)


    }


    /**
     * Each colour is applied only when its preference is non-empty, so unset keys keep the
     * player's own colours.
     */
    private fun setDefaultColors() {
        val prefs: SharedPreferences =
            getSharedPreferences(getString(R.string.set_color_pref_name), Context.MODE_PRIVATE)
        val iconColor = prefs.getString(getString(R.string.icon_color_key), "")
        val textColor = prefs.getString(getString(R.string.text_color_key), "")
        val progress_bar_color = prefs.getString(getString(R.string.progress_bar_color_key), "")
        val progress_bar_BG_color = prefs.getString(getString(R.string.progress_bar_BG_color_key), "")

        if (!TextUtils.isEmpty(iconColor)) {
            vlPlayer!!.setIconColor(iconColor)
        }
        if (!TextUtils.isEmpty(textColor)) {
            vlPlayer!!.setTextColor(textColor)
        }
        if (!TextUtils.isEmpty(progress_bar_color)) {
            vlPlayer!!.setProgressBarColor(progress_bar_color)
        }
        if (!TextUtils.isEmpty(progress_bar_BG_color)) {
            vlPlayer!!.setProgressBarBGColor(progress_bar_BG_color)
        }
    }

    // Stores the playback control layout used by the player view
    fun setPlayerView() {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences(getString(R.string.p_view_pref_name), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // apply writes asynchronously, but the in-memory preferences reflect the value at once.
        editor.putInt(getString(R.string.p_view_key), R.layout.vl_playback_control_view)
        editor.apply()
    }


    /**
     * Immersive sticky mode hides the status and navigation bars. It is reapplied in
     * onWindowFocusChanged whenever the window regains focus.
     */
    private fun hideSystemUI() {
        val decorView: View = window.decorView
        val uiOptions = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
    }


    /**
     * Drops only the hide flags and keeps the layout flags, so content stays laid out behind the
     * bars.
     */
    private fun showSystemUI() {
        val decorView: View = window.decorView
        val uiOptions = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Pauses playback and, when in landscape, asks for portrait orientation.
     */
    override fun onDetachedFromWindow() {
        vlPlayer?.pause()
        super.onDetachedFromWindow()
        if (VLUtils.isLandscape(this)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    override fun videoStarted(message: String?) {
        Log.d(TAG, "videoStarted  $seekPosition")
        vlPlayer!!.seekTo(seekPosition)
        vlPlayer!!.shouldPlayMuted(false)
        vlPlayer!!.play()
        // A second attempt 500 ms later, posted to the UI thread, repeats the seek, unmute and
        // play if the player is still muted.
        object : Thread() {
            override fun run() {
                try {
                    sleep(500)
                } catch (e: InterruptedException) {
                }
                runOnUiThread {
                    vlPlayer!!.let { player ->
                        if (player.isMuted) {
                            player.seekTo(seekPosition)
                            player.shouldPlayMuted(false)
                            player.play()
                        }
                        // Cleared so that any later videoStarted, such as the next playlist item,
                        // begins at 0 rather than the caller's offset.
                        seekPosition = 0
                    }
                }
            }
        }.start()
    }

    override fun videoPaused(timeStamp: Long, message: String?) {
        Log.d(TAG, "videoPaused: $timeStamp")
    }

    override fun videoResumed(timeStamp: Long, message: String?) {
        Log.d(TAG, "videoResumed: " + timeStamp + "   " + seekPosition)
    }

    override fun videoFinished(currentAssetId: String?, videoDuration: Long, message: String?) {
        Log.d(TAG, "videoFinish: $currentAssetId")
    }

    override fun videoAboutToFinish(currentAssetId: String?, videoDuration: Long, message: String?) {
        Log.d(TAG, "videoAboutToFinish: $videoDuration")
    }

    override fun videoPlaybackError(
        timeStamp: Long,
        source: String?,
        errorCode: String?,
        message: String?
    ) {
        Log.d(TAG, "videoPlaybackError: $timeStamp" + " errorMessage:" + source + " errorCode:" + errorCode)
    }

    override fun onSeek(timeStamp: Long, message: String?) {
        Log.d(TAG, "onSeek: $timeStamp")
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onBuffer(timeStamp: Long, message: String?) {
        Log.d(TAG, "onBuffer: $timeStamp")
    }

    override fun onPingReceive(timeStamp: Long, pingTime: Long) {
        TODO("Not yet implemented")
    }

    override fun onFullscreenChange(timeStamp: Long, fullscreen: Boolean) {
        Log.d(TAG, "onFullscreenChange: $timeStamp IsFullscreen: $fullscreen")
    }

    override fun onFullscreenButtonClick(player: VLPlayer?, message: String?) {
        Log.d(TAG, "onFullscreenButtonClick :$message")
    }

    override fun onApiSuccessResponse(videoSignatureResponse: VideoSignatureResponse?, message: String?) {
        Log.d(TAG, "onApiErrorResponse: $videoSignatureResponse : $message")
    }

    override fun onApiErrorResponse(errorResponse: ErrorResponseEntitlement?, message: String?) {
        Log.d(TAG, "onApiErrorResponse: " + errorResponse?.errorMessage + " : " + message)
    }

    override fun onStart() {
        super.onStart()
        vlPlayerActivityIsActive = true
    }

    override fun onStop() {
        super.onStop()
        vlPlayerActivityIsActive = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun onBackPressed() {
        // Back goes through finish, so it also returns the playback position.
        finish()
    }

    override fun finish() {
        // With no player, no result is set and the caller gets the default result.
        if(vlPlayer != null){
            vlPlayer!!.pause()
            // Read after pausing, so the returned time is where playback stopped.
            val position = vlPlayer!!.currentTime
            val intent = Intent()
            intent.putExtra(VL_LAST_PLAY_POSITION, position)
            intent.putExtra(getString(R.string.current_video_position), vlPlayer!!.currentVideoPosition)
            setResult(LAST_PLAY_POSITION, intent)
        }
        super.finish()
    }
}
