/*
 * Exercises VLPlayer's control surface in two setups. PlayerHarness with the app's inline player
 * covers the lock, picture-in-picture and the look setters. PlayerHost.play covers the controller
 * timeout, title, error, progress, animated hide, overlays and right container. Most checks read
 * view visibility through shown or the player's own getters. The look setters write to a shared
 * preference file and hideAfterTimeOut applies to the whole process, so the controller test
 * restores the default in a finally block and the look test reads the colour back from a second
 * player.
 */
package com.vl.viewlift.playersdk.views

import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrelio.PlayerHarness
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.PlayerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picture-in-picture, the lock, the look setters, the controller, title, error, progress, overlays and the right container. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerControlsTest {
    @After
    fun stop() = PlayerHost.stop()

    /**
     * Maps each id to whether its view is VISIBLE, so GONE and INVISIBLE both read as false.
     */
    private fun VLPlayer.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun pictureInPictureAndTheLockHidingTheControls() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        // The view switches to landscape first, because in portrait the lock button is GONE.
        p.setLandscapeView()
        p.tap(R.id.lock_screen)
        assertEquals(listOf(false, false, false), p.shown(R.id.pause_play_buttons, R.id.full_screen_button, R.id.caption_button))
        // Locking also pins the activity orientation to SCREEN_ORIENTATION_LOCKED.
        assertEquals(true to ActivityInfo.SCREEN_ORIENTATION_LOCKED, p.isLockEnable() to h.activity.requestedOrientation)
        p.tap(R.id.lock_screen)
        assertEquals(listOf(true, true, true, true), p.shown(R.id.pause_play_buttons, R.id.full_screen_button, R.id.volumeContainer, R.id.brightnessContainer))
        p.tap(R.id.pip_button)
        assertTrue(h.activity.isInPictureInPictureMode)
    }

    @Test
    fun lookSettersAreKeptForTheNextPlayer() = PlayerHarness().use { h ->
        val view = h.create("plain")
        val p = view.view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { p.state == "Playing" })
        p.applyBackgroundColor("#112233")
        // A six-digit colour is read as opaque, so "#112233" gives 0xFF112233.
        assertEquals(0xFF112233.toInt(), (p.background as ColorDrawable).color)
        p.applyThemeColor("#00FF00")
        p.setTextColor("#FF0000")
        p.setProgressBarColor("#00FFFF")
        p.setProgressBarBGColor("#888888")
        assertEquals(0xFFFF0000.toInt(), p.findViewById<TextView>(R.id.vl_title).currentTextColor)
        // The four setters store their values under string-resource keys in the colour preference
        // file; the exact map also shows that applyBackgroundColor stores nothing there.
        val saved = h.activity.getSharedPreferences(h.activity.getString(R.string.set_color_pref_name), 0).all
        assertEquals(mapOf(R.string.icon_color_key to "#00FF00", R.string.text_color_key to "#FF0000", R.string.progress_bar_color_key to "#00FFFF",
            R.string.progress_bar_BG_color_key to "#888888").mapKeys { h.activity.getString(it.key) }, saved)
        view.dispose()
        // A new player in the same activity takes the saved text colour for its title.
        assertEquals(0xFFFF0000.toInt(), h.inline("plain").findViewById<TextView>(R.id.vl_title).currentTextColor)
    }

    @Test
    fun controllerShowHideAndTimeoutTitleErrorAndProgress() {
        val host = PlayerHost.start()
        // With a 2000 ms timeout, the controller is still shown at 1500 ms and hidden by 2500 ms.
        val p = host.play("plain") { hideAfterTimeOut(2000) }
        host.clockUntil("videoStarted")
        val controller = p.playerView!!.getController()!!
        try {
            p.showController()
            host.clock(1500)
            assertTrue(controller.isVisible)
            host.clock(1000)
            assertTrue(!controller.isVisible)
        } finally {
            p.hideAfterTimeOut(5000) // process-wide: back to the default
        }
        p.showController()
        // With auto-hide disabled, the controller is still shown after 3000 ms, and only
        // hideController removes it.
        p.disableAutoHide(true)
        host.clock(3000)
        assertTrue(controller.isVisible)
        p.hideController()
        assertTrue(!controller.isVisible)

        assertEquals("Plain Video", p.findViewById<TextView>(R.id.vl_title).text)
        p.showTitle(false)
        assertEquals(listOf(false), p.shown(R.id.vl_title))
        p.showError("Try again")
        assertEquals("Try again" to true, p.findViewById<TextView>(R.id.error).text to p.shown(R.id.error)[0])
        p.hideError()
        p.showProgress(true)
        assertEquals(listOf(false, true), p.shown(R.id.error, R.id.progressView))
        p.showProgress(false)
        assertEquals(listOf(false), p.shown(R.id.progressView))
    }

    @Test
    fun animatedHideTellsTheListenerGoneOnceHidden() {
        val host = PlayerHost.start()
        val p = host.play("plain")
        host.clockUntil("videoStarted")
        val heard = mutableListOf<Int>()
        p.setControllerVisibilityListener(object : VLPlayer.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) { heard += visibility } })
        // With animation on, the listener's last value after 1000 ms of clock must be GONE, the
        // same as the controller's own visibility.
        p.setAnimatePlaybackControlsEnable(true)
        p.showController()
        p.hideController()
        host.clock(1000)
        assertEquals(View.GONE to View.GONE, heard.last() to p.playerView!!.getController()!!.visibility)
    }

    @Test
    fun overlaysAndTheRightContainer() {
        val host = PlayerHost.start()
        fun label(text: String) = TextView(host).apply { this.text = text }
        // Three containers are set in the configuration block before playback, and the auto-play
        // one is set after playback starts.
        val p = host.play("plain") {
            setOverLayContainer(label("overlay"))
            setPlayerOverLayContainer(label("player overlay"))
            setOverLayContainerSetting(label("setting overlay"))
        }
        host.clockUntil("videoStarted")
        p.setAutoPlayOverLayContainer(label("up next"))
        p.overlayContainerVisibility(View.VISIBLE)
        p.playerOverlayVisibility(View.VISIBLE)
        p.overlaySettingContainerVisivility(View.VISIBLE)
        p.autoPlayOverlayContainerVisibility(View.VISIBLE)
        // Each container must hold its label as its first child and be VISIBLE after its
        // visibility call.
        val containers = listOf(R.id.overlay_container, R.id.player_overlay, R.id.right_containerSetting, R.id.auto_pay_container)
        assertEquals(listOf("overlay", "player overlay", "setting overlay", "up next"),
            containers.map { (p.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text })
        assertEquals(listOf(true, true, true, true), p.shown(*containers.toIntArray()))

        p.setRightContainerView(label("right"))
        p.rightContainerVisibility(View.VISIBLE)
        // A weight of 0.5 makes the right container half as wide as the video view, within 0.02,
        // once 1000 ms of clock has let layout run.
        p.setRightContainerWeight(0.5f)
        host.clock(1000)
        assertTrue(p.isRightContainerVisible())
        assertEquals(0.5, p.findViewById<View>(R.id.right_container).width / p.findViewById<View>(R.id.videoPlayerView).width.toDouble(), 0.02)
        p.clearRightContainer()
        p.resetOverlayContainer()
        p.resetAutoPlayOverlayContainer()
        // clearRightContainer and the two resets leave their containers not VISIBLE.
        assertEquals(listOf(false, false, false), p.shown(R.id.right_container, R.id.overlay_container, R.id.auto_pay_container))
    }
}
