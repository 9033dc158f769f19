/*
 * Plays one video full screen with VLPlayer, started through Launcher.start, which carries the
 * video settings as a JSON extra that onCreate parses. Fullscreen changes come from the player's
 * listener and from rotations, and both go through setFullScreenLayout. On entry it stretches the
 * player, then narrows it to 16:9 two seconds later. The enter and exit callbacks lock the
 * orientation, release it to the sensor after two seconds, and set a transitioning flag so that
 * onConfigurationChanged skips the rotation they cause. All delayed steps go through one
 * main-thread Handler, which onDestroy empties.
 */
package com.syrelio.vlplayer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.syrelio.PlayerConfig
import com.syrelio.R
import com.syrelio.VideoData
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.views.VLPlayer
import kotlinx.coroutines.launch

class ActivityDefaultControls : AppCompatActivity(), VLPlayerFullScreenListener {

    companion object Launcher {
        /**
         * Packs the four strings into VideoData and passes them as JSON under "video_data", the
         * key onCreate reads back.
         */
        fun start(sourceContext: Context, videoId : String, apiKey :String, endPoint : String, beaconEndpoint : String) {
            val videoData = VideoData(videoId,apiKey,endPoint,beaconEndpoint)
            val intent = Intent()
            intent.putExtra("video_data",Gson().toJson(videoData))
            intent.setClass(sourceContext, ActivityDefaultControls::class.java)
            sourceContext.startActivity(intent)
        }
    }

    /**
     * Extra source options, set in onCreate before setSource receives them.
     */
    private val playerParams = OptionalPlayerParams()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel exactly the pending 16:9 step.
     */
    private val aspectRatioStep = Runnable { applyAspectRatio() }
    private var savedLayoutParams: ConstraintLayout.LayoutParams? = null
    /**
     * True while the activity expects a rotation it requested itself; onConfigurationChanged
     * ignores rotations while it is set.
     */
    private var transitioning = false

    private lateinit var vlPlayer: VLPlayer
    private lateinit var baseLayout: ConstraintLayout

    // --- Fullscreen layout management ---

    private fun setFullScreenLayout(full: Boolean) {
        if (full) {
            // Save original layout params before switching to MATCH_PARENT (only once: a later call
            // would save the full-screen ones, and leaving fullscreen would restore those)
            if (savedLayoutParams == null) savedLayoutParams = vlPlayer.layoutParams as ConstraintLayout.LayoutParams
            // MATCH_PARENT fills the whole layout first; applyAspectRatio narrows the width
            // afterwards.
            vlPlayer.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

            // Apply the 16:9 width after 2 seconds
            handler.postDelayed(aspectRatioStep, 2000)
        } else {
            // Restore original layout params and padding on fullscreen exit; a pending 16:9 step is dropped
            handler.removeCallbacks(aspectRatioStep)
            // If no params were saved yet, the player keeps its current ones; the padding is
            // cleared either way, which undoes the side margin.
            savedLayoutParams?.let { vlPlayer.layoutParams = it }
            baseLayout.setPadding(0, 0, 0, 0)
        }
    }

    private fun applyAspectRatio() {
        val targetHeight = baseLayout.height
        // Integer division happens before multiplying: a height of 1080 gives 120 * 16 = 1920, but
        // a height of 1000 gives 111 * 16 = 1776, slightly under the exact 16:9 width.
        val targetWidth = (targetHeight / 9) * 16
        // A layout narrower than 16:9 (portrait) keeps the full width
        if (targetWidth > baseLayout.width) return
        // Changes the params object that setFullScreenLayout installed in place.
        vlPlayer.layoutParams.width = targetWidth
        // Center horizontally within the layout
        val sideMargin = (baseLayout.width - targetWidth) / 2
        baseLayout.setPadding(sideMargin, 0, 0, 0)
    }

    // --- Fullscreen listener callbacks ---

    override fun enterFullScreen(source: String)  {
        // The flag holds off the rotation this causes, so it is set only when the device is not
        // already in landscape: with no rotation to clear it, it would hold off the user's next one.
        transitioning = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        // Sensor landscape allows either landscape side but blocks portrait until the delayed
        // unlock.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        hideSystemUI()
        setFullScreenLayout(true)

        // Allow rotation again after 2 seconds
        handler.postDelayed({ unlockOrientationAfterEnter() }, 2000)
    }

    /**
     * Posted as a lambda rather than aspectRatioStep, so leaving fullscreen does not cancel it;
     * only onDestroy does.
     */
    private fun unlockOrientationAfterEnter() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun exitFullScreen(source: String) {
        // Mirrors enterFullScreen: the flag is set unless the device is already in portrait.
        transitioning = resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setFullScreenLayout(false)

        // Allow rotation again after 2 seconds
        handler.postDelayed({ unlockOrientationAfterExit() }, 2000)
    }

    private fun unlockOrientationAfterExit() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    // --- Configuration change (rotation) callback ---

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Each skipped rotation posts a clear after one second, so the flag drops one second after
        // the first such rotation and any later posts only clear it again.
        if (transitioning) {
            // Still in screen transition — hold off orientation-driven fullscreen changes
            handler.postDelayed({ clearTransitionFlag() }, 1000)
            return
        }

        // Landscape counts as fullscreen, and portrait counts as leaving it; an undefined
        // orientation changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenLayout(true)
            vlPlayer.setFullscreenExitImage()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreenLayout(false)
            vlPlayer.setFullscreenEnterImage()
        }
    }

    private fun clearTransitionFlag() {
        transitioning = false
    }

    // --- System UI ---

    private fun hideSystemUI() {
        // The immersive sticky flag makes bars that are swiped into view hide again on their own.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_IMMERSIVE
                        or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus hides the system bars again.
        if (hasFocus) hideSystemUI()
    }

    // --- Lifecycle ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parses the JSON that Launcher.start placed under "video_data".
        val videoData = Gson().fromJson(intent.getStringExtra("video_data"), VideoData::class.java)

        setContentView(R.layout.activity_default_controls)
        baseLayout = findViewById(R.id.main_layout)
        val baseSet = ConstraintSet()
        baseSet.clone(baseLayout)

        vlPlayer = findViewById(R.id.vlplayer)
        vlPlayer.setVLEndPoint(videoData.endPoint)
        vlPlayer.setVLBeaconEndPoint(videoData.beaconEndpoint)

        // Looks up the control layout by name at runtime; getIdentifier returns 0 if no such
        // layout exists.
        val identifier = resources.getIdentifier(
            "vl_playback_control_view",
            "layout", packageName
        )
        val playerConfig = PlayerConfig(videoData.videoId, videoData.apiKey, identifier)
        vlPlayer.init()
        vlPlayer.hideAfterTimeOut(3000)
        vlPlayer.setPlayerView(playerConfig.playerView)
        vlPlayer.setVlPlayerFullScreenListener(this)
        vlPlayer.shouldAutoPlay(true)
        vlPlayer.shouldPlayMuted(false)
        playerParams.setShowThumbImage(false)
        vlPlayer.setActivityInstance(this)
        // A null apiKey or videoId falls back to an empty string.
        vlPlayer.setSource(playerConfig.apiKey ?: "", playerConfig.videoId ?: "", "tag SamplePlayer Demo", playerParams)
        initPlayer()
    }

    private fun initPlayer() {
        observePlayerView()
        // Starting in the fullscreen layout is also when the player's original params get saved.
        setFullScreenLayout(true)
    }

    private fun observePlayerView() {
        // The coroutine is tied to the activity's lifecycle scope.
        lifecycleScope.launch {
            vlPlayer.awaitPlayerView { playerView ->
                playerView.setBackButton(true) { finish() }
                playerView.setControlsVisibility(false)
                // Captions are shown only when the list of available captions is both non-null and
                // non-empty.
                playerView.setClosedCaptionVisibility(vlPlayer.closedCaptionAvailable?.isNotEmpty() == true)
                resetBrightness()
            }
        }
    }

    private fun resetBrightness() {
        val layoutParams = window.attributes
        // -1 is the window's "no override" brightness value, which hands brightness back to the
        // system setting.
        layoutParams.screenBrightness = -1.0f
        window.attributes = layoutParams
    }

    override fun onDestroy() {
        vlPlayer.destroy()
        // Drops the pending aspect-ratio, unlock and flag-clearing posts so none of them run after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the activity leaves the foreground.
        vlPlayer.pause()
    }
}
