package com.vl.viewlift.playersdk.views

import B0.h_2
import R2.o_2
import V0.a_2
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import c0.B_2
import c0.C_2
import c0.D_2
import c0.H_2
import c0.K_2
import c0.L_2
import c0.P_2
import c0.b_2
import c0.c_2
import c0.m_2
import c0.r_2
import c0.v_2
import c0.x_2
import c0.y_2
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.beacon.BeaconEvent
import f0.M_2

class VLPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), b_2 {

    private var player: D_2? = null
    private var contentFrame: AspectRatioFrameLayout? = null
    private var shutterView: View? = null
    private var useArtwork = false
    private var defaultArtwork: Bitmap? = null
    private var controllerShowTimeoutMs = 0
    private var controllerHideOnTouch = false
    private var controllerAutoShow = false
    private var useController = false

    private var videoSurfaceView: View? = null

    private var artworkView: ImageView? = null


    /** Returns the [SubtitleView]. */
    var subtitleView: SubtitleView? = null

    private var errorMessageView: TextView? = null
    private var controller: VLPlaybackControlView? = null
    private var bufferingView: View? = null
    private var componentListener: ComponentListener? = null
    private var overlayFrameLayout: FrameLayout? = null
    private var adOverlayFrameLayout: FrameLayout? = null

    private var listener: Any? = null

    init {
        // In the layout editor nothing is inflated and no player views exist. Only a logo is
        // shown, so every view field stays null.
        if (isInEditMode) {
            contentFrame = null
            shutterView = null
            videoSurfaceView = null
            artworkView = null
            subtitleView = null
            errorMessageView = null
            bufferingView = null
            controller = null
            componentListener = null
            overlayFrameLayout = null
            adOverlayFrameLayout = null


            val logo = ImageView(context)
            // From API 23, the overloads that take a theme argument are used. Older versions use
            // the deprecated single-argument calls.
            if (M_2.a >= 23) {
                configureEditModeLogoV23(getResources(), logo)
            } else {
                configureEditModeLogo(getResources(), logo)
            }
            addView(logo)
        } else {
            var playerLayoutId = q1.g_2.b
            var surfaceType: Int = SURFACE_TYPE_SURFACE_VIEW
            var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            var controllerShowTimeoutMs: Int = VLPlaybackControlView.DEFAULT_SHOW_TIMEOUT_MS
            var useArtwork = true
            var defaultArtworkId = 0
            var useController = true
            var controllerAutoShow = true
            var controllerHideOnTouch = true
            // Each attribute keeps the default declared above when it is absent from XML.
            if (attrs != null) {
                val a =
                    context.theme.obtainStyledAttributes(attrs, q1.i_2.D, 0, 0)
                try {
                    playerLayoutId = a.getResourceId(q1.i_2.H, playerLayoutId)
                    useArtwork = a.getBoolean(q1.i_2.L, useArtwork)
                    defaultArtworkId = a.getResourceId(q1.i_2.F, defaultArtworkId)
                    useController = a.getBoolean(q1.i_2.M, useController)
                    surfaceType = a.getInt(q1.i_2.K, surfaceType)
                    resizeMode = a.getInt(q1.i_2.I, resizeMode)
                    controllerShowTimeoutMs = a.getInt(
                        q1.i_2.J, controllerShowTimeoutMs
                    )
                    controllerHideOnTouch = a.getBoolean(
                        q1.i_2.G, controllerHideOnTouch
                    )
                    controllerAutoShow = a.getBoolean(q1.i_2.E, controllerAutoShow)

                } finally {
                    // TypedArray must be recycled even if reading an attribute throws, hence the
                    // finally.
                    a.recycle()
                }
            }

            val inflater = LayoutInflater.from(context)
            inflater.inflate(playerLayoutId, this)
            // Descendants get focus first, so controller buttons can take key focus before this
            // view does.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS)

            val componentListener: ComponentListener = ComponentListener()
            this.componentListener = componentListener

            // Content frame.
            contentFrame = findViewById<View>(q1.f_2.d) as AspectRatioFrameLayout
            if (contentFrame != null) {
                setResizeModeRaw(contentFrame!!, resizeMode)
            }

            // Shutter view.
            shutterView = findViewById(q1.f_2.r)

            // Create a surface view and insert it into the content frame, if there is one.
            if (contentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                videoSurfaceView =
                    if (surfaceType == SURFACE_TYPE_TEXTURE_VIEW) TextureView(context) else SurfaceView(
                        context
                    )
                videoSurfaceView!!.setLayoutParams(params)
                // Index 0 puts the surface beneath every other child of the content frame, so the
                // overlays inflated with it draw on top of the video.
                contentFrame!!.addView(videoSurfaceView, 0)
            } else {
                videoSurfaceView = null
            }

            // Ad overlay frame layout.
            adOverlayFrameLayout = findViewById(q1.f_2.a)


            overlayFrameLayout = findViewById<View>(q1.f_2.j) as FrameLayout

            // Artwork view.
            artworkView = findViewById<View>(q1.f_2.b) as ImageView
            // Artwork is turned off when the layout has no artwork view, even if the XML enabled
            // it.
            this.useArtwork = useArtwork && artworkView != null
            if (defaultArtworkId != 0) {
                defaultArtwork =
                    BitmapFactory.decodeResource(context.getResources(), defaultArtworkId)
            }

            // Subtitle view.
            subtitleView = findViewById<View>(q1.f_2.s) as SubtitleView
            subtitleView!!.e()
            subtitleView!!.f()

            // Buffering view.
            bufferingView = findViewById(q1.f_2.c)
            if (bufferingView != null) {
                bufferingView!!.setVisibility(View.GONE)
            }

            // Error message view.
            errorMessageView = findViewById(q1.f_2.g)
            if (errorMessageView != null) {
                errorMessageView!!.setVisibility(View.GONE)
            }

            // Playback control view.
            val customController = findViewById<VLPlaybackControlView?>(R.id.vl_player_controller)
            val controllerPlaceholder = findViewById<View?>(q1.f_2.e)
            // An existing controller in the layout wins. Otherwise the placeholder is swapped for
            // a new controller at the same index with the same layout params, so its position in
            // the layout is preserved.
            if (customController != null) {
                this.controller = customController
            } else if (controllerPlaceholder != null) {
                this.controller = VLPlaybackControlView(context, null, 0, attrs)
                controller!!.setLayoutParams(controllerPlaceholder.getLayoutParams())
                val parent = controllerPlaceholder.getParent() as ViewGroup
                val controllerIndex = parent.indexOfChild(controllerPlaceholder)
                parent.removeView(controllerPlaceholder)
                parent.addView(controller, controllerIndex)
            } else {
                this.controller = null
            }
            // Without a controller the timeout is forced to 0, and controller use is forced off
            // below.
            this.controllerShowTimeoutMs = if (controller != null) controllerShowTimeoutMs else 0
            this.controllerHideOnTouch = controllerHideOnTouch
            this.controllerAutoShow = controllerAutoShow
            this.useController = useController && controller != null
            // The controller starts hidden until a player is attached or input arrives.
            hideController()
        }
    }

    /** Returns the player currently set on this view, or null if no player is set.  */
    fun getPlayer(): D_2? {
        return player
    }

    /**
     * Returns (0, 0) when the player is not an ExoPlayer or has no current video format.
     */
    fun getVideoHeightWidth(): o_2 {
        var androidPlayer: ExoPlayer? = null
        val player: D_2? = player
        if (player is ExoPlayer) {
            androidPlayer = player
            val currentVideoFormat = androidPlayer.B()
            if (currentVideoFormat != null) {
                return o_2(currentVideoFormat.u, currentVideoFormat.t)
            }
        }
        return o_2(0, 0)
    }

    /**
     * Sets the player to use.
     *
     * @param player The player to use, or `null` to detach the current player.
     */
    fun setPlayer(player: D_2?) {
        // Setting the same instance again returns early, so the listener and surface are not
        // detached and reattached.
        if (this.player === player) {
            return
        }
        // The old player's listener and video surface are released first, so it stops rendering
        // into this view and stops calling back here.
        if (this.player != null) {
            this.player!!.H(componentListener!!)
            if (videoSurfaceView is TextureView) {
                this.player!!.o(videoSurfaceView as TextureView?)
            } else if (videoSurfaceView is SurfaceView) {
                this.player!!.M((videoSurfaceView as SurfaceView?)!!)
            }
        }
        this.player = player
        if (useController) {
            controller!!.setPlayer(player)
        }
        if (shutterView != null) {
            // The shutter covers the content on every player change. It is hidden again only by a
            // first rendered frame or a media item transition.
            shutterView!!.setVisibility(VISIBLE)
        }
        if (player != null) {
            if (videoSurfaceView is TextureView) {
                player.S(videoSurfaceView as TextureView?)
            } else if (videoSurfaceView is SurfaceView) {
                player.v((videoSurfaceView as SurfaceView?)!!)
            }
            // The listener is registered only while a player is set and is removed before the
            // field changes. This is what lets the listener callbacks use player with !!.
            player.f(componentListener!!)
            maybeShowController(false)
            updateForCurrentTrackSelections()
        } else {
            hideController()
            hideArtwork()
        }
    }

    fun addListener(listener: Any?) {
        this.listener = listener
    }

    /**
     * Sets the resize mode.
     */
    fun setResizeMode(resizeMode: Int) {
        f0.a_2.g(contentFrame != null)
        contentFrame!!.setResizeMode(resizeMode)
    }

    /**
     * Sets whether artwork is displayed.
     */
    fun setUseArtwork(useArtwork: Boolean) {
        // Artwork can be enabled only if the layout supplied an artwork view.
        f0.a_2.g(!useArtwork || artworkView != null)
        if (this.useArtwork != useArtwork) {
            this.useArtwork = useArtwork
            updateForCurrentTrackSelections()
        }
    }

    /**
     * Returns whether the playback controls are enabled.
     */
    fun getUseController(): Boolean {
        return this.useController
    }

    /**
     * Sets whether playback controls are enabled. If set to false the playback controls are
     * hidden and disconnected from the player.
     */
    fun setUseController(useController: Boolean) {
        // Controls can be enabled only when a controller exists. Disabling them hides the
        // controller and detaches it from the player.
        f0.a_2.g(!useController || controller != null)
        if (this.useController == useController) {
            return
        }
        this.useController = useController
        if (useController) {
            controller!!.setPlayer(player)
        } else if (controller != null) {
            controller!!.hide()
            controller!!.setPlayer(null)
        }
    }

    /**
     * Sets the default artwork to display if `useArtwork` is enabled.
     */
    fun setDefaultArtwork(defaultArtwork: Bitmap) {
        if (this.defaultArtwork != defaultArtwork) {
            this.defaultArtwork = defaultArtwork
            updateForCurrentTrackSelections()
        }
    }

    /**
     * Set the [VLPlaybackControlView.ControlDispatcher].
     *
     * @param controlDispatcher The [VLPlaybackControlView.ControlDispatcher] to pass to the controller.
     */
    fun setControlDispatcher(controlDispatcher: VLPlaybackControlView.ControlDispatcher?) {
        f0.a_2.g(controller != null)
        controller!!.setControlDispatcher(controlDispatcher)
    }


    /**
     * Shows the playback controls. Does nothing if playback controls are disabled.
     */
    fun showController() {
        showController(shouldShowControllerIndefinitely())
    }

    /**
     * Hides the playback controls.
     */
    fun hideController() {
        if (controller != null) {
            controller!!.hide()
        }
    }

    /**
     * Sets the [VLPlaybackControlView.VisibilityListener].
     *
     * @param listener The listener to be notified about visibility changes, or null to remove the
     * current listener.
     */
    fun setControllerVisibilityListener(listener: VLPlaybackControlView.VisibilityListener?) {
        f0.a_2.g(controller != null)
        controller!!.setVisibilityListener(listener)
    }

    /**
     * Gets whether artwork is displayed.
     */
    fun getUseArtwork(): Boolean {
        return useArtwork
    }

    /**
     * Returns the default artwork to display.
     */
    fun getDefaultArtwork(): Bitmap? {
        return defaultArtwork
    }

    /**
     * Gets the view onto which video is rendered: a [SurfaceView] or a [TextureView], or
     * `null` if there is none.
     */
    fun getVideoSurfaceView(): View? {
        return videoSurfaceView
    }

    fun setVideoSurfaceView(videoSurfaceView: View?) {
        this.videoSurfaceView = videoSurfaceView
    }

    /**
     * Gets the overlay [FrameLayout], which can be populated with UI elements to show on top of
     * the player.
     */
    fun getOverlayFrameLayout(): FrameLayout? {
        return overlayFrameLayout
    }

    fun setOverlayFrameLayout(overlayFrameLayout: FrameLayout?) {
        this.overlayFrameLayout = overlayFrameLayout
    }

    /**
     * Gets the [VLPlaybackControlView].
     *
     * @return The [VLPlaybackControlView], or `null` if there is none.
     */
    fun getController(): VLPlaybackControlView? {
        return controller
    }

    fun setController(controller: VLPlaybackControlView?) {
        this.controller = controller
    }

    /**
     * Sets the rewind increment in milliseconds.
     *
     * @param rewindMs The rewind increment in milliseconds.
     */
    fun setRewindIncrementMs(rewindMs: Int) {
        f0.a_2.g(controller != null)
        controller!!.setRewindIncrementMs(rewindMs)
    }

    /**
     * Sets the fast forward increment in milliseconds.
     *
     * @param fastForwardMs The fast forward increment in milliseconds.
     */
    fun setFastForwardIncrementMs(fastForwardMs: Int) {
        f0.a_2.g(controller != null)
        controller!!.setFastForwardIncrementMs(fastForwardMs)
    }

    /**
     * Returns the playback controls timeout. The playback controls are automatically hidden after
     * this duration of time has elapsed without user input.
     *
     * @return The timeout in milliseconds. A non-positive value will cause the controller to remain
     * visible indefinitely.
     */
    fun getControllerShowTimeoutMs(): Int {
        return controllerShowTimeoutMs
    }

    /**
     * Sets the playback controls timeout. The playback controls are automatically hidden after this
     * duration of time has elapsed without user input.
     *
     * @param controllerShowTimeoutMs The timeout in milliseconds. A non-positive value will cause
     * the controller to remain visible indefinitely.
     */
    fun setControllerShowTimeoutMs(controllerShowTimeoutMs: Int) {
        f0.a_2.g(controller != null)
        this.controllerShowTimeoutMs = controllerShowTimeoutMs
    }

    /**
     * Returns whether the playback controls are hidden by touch events.
     */
    fun getControllerHideOnTouch(): Boolean {
        return controllerHideOnTouch
    }

    /**
     * Sets whether the playback controls are hidden by touch events.
     *
     * @param controllerHideOnTouch Whether the playback controls are hidden by touch events.
     */
    fun setControllerHideOnTouch(controllerHideOnTouch: Boolean) {
        f0.a_2.g(controller != null)
        this.controllerHideOnTouch = controllerHideOnTouch
    }

    /**
     * Returns whether the playback controls are shown automatically. If set to false, the playback
     * controls can be manually operated with [showController] and [hideController].
     */
    fun getControllerAutoShow(): Boolean {
        return controllerAutoShow
    }

    /**
     * Sets whether the playback controls are shown automatically. If set to false, the playback
     * controls can be manually operated with [showController] and [hideController].
     *
     * @param controllerAutoShow Whether the playback controls are allowed to show automatically.
     */
    fun setControllerAutoShow(controllerAutoShow: Boolean) {
        this.controllerAutoShow = controllerAutoShow
    }

    /**
     * Sets which repeat toggle modes are enabled.
     *
     * @param repeatToggleModes A set of repeat toggle modes.
     */
    fun setRepeatToggleModes(repeatToggleModes: Int) {
        f0.a_2.g(controller != null)
        controller!!.setRepeatToggleModes(repeatToggleModes)
    }

    /**
     * Sets whether the time bar should show all windows, as opposed to just the current one.
     *
     * @param showMultiWindowTimeBar Whether to show all windows.
     */
    fun setShowMultiWindowTimeBar(showMultiWindowTimeBar: Boolean) {
        f0.a_2.g(controller != null)
        controller!!.setShowMultiWindowTimeBar(showMultiWindowTimeBar)
    }

    /**
     * Called to process media key events. Any [KeyEvent] can be passed but only media key
     * events will be handled. Does nothing if playback controls are disabled.
     *
     * @param event A key event.
     * @return Whether the key event was handled.
     */
    fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {
        // Media keys go to the controller only while controls are enabled; otherwise the event is
        // reported as not handled.
        return useController && controller!!.dispatchMediaKeyEvent(event)
    }

    /**
     * If [getUseController] is true and a player is set, the playback controls are shown
     * and this method returns true. Otherwise, nothing is changed and false is returned.
     */
    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (!useController || player == null) {
            return false
        }
        maybeShowController(true)
        return true
    }

    /**
     * Shows the playback controls, but only if forced or shown indefinitely.
     */
    private fun maybeShowController(isForced: Boolean) {
        if (!useController) {
            return
        }
        // If the controller is already pinned (visible with a non-positive timeout), a later state
        // change keeps it shown. It is re-shown with the newly computed timeout, which may now let
        // it hide.
        val wasShowingIndefinitely =
            controller!!.isVisible() && controller!!.getShowTimeoutMs() <= 0
        val shouldShowIndefinitely = shouldShowControllerIndefinitely()
        if (isForced || wasShowingIndefinitely || shouldShowIndefinitely) {
            showController(shouldShowIndefinitely)
        }
    }

    private fun showController(showIndefinitely: Boolean) {
        if (!useController) {
            return
        }
        // A timeout of 0 keeps the controller visible until it is hidden explicitly. Otherwise the
        // configured timeout applies, for example 5000 hides it after five seconds without input.
        controller!!.setShowTimeoutMs(if (showIndefinitely) 0 else controllerShowTimeoutMs)
        controller!!.show()
    }

    /**
     * With no player the controls stay up indefinitely, so there is always something to interact
     * with.
     */
    private fun shouldShowControllerIndefinitely(): Boolean {
        if (player == null) {
            return true
        }
        val playbackState: Int = player!!.c()
        // Playback state 1 is idle, 4 is ended.
        return controllerAutoShow && (playbackState == 1 || playbackState == 4 || !player!!.k())
    }

    /**
     * When current tracks are available, the shutter stays visible and the default artwork is
     * shown if enabled and valid. Otherwise the artwork is hidden. The shutter ends up visible on
     * every path that reaches past the null check.
     */
    private fun updateForCurrentTrackSelections() {
        if (player == null) {
            return
        }
        val currentTrackGroups = player!!.C()
        // Command 30 gives access to the current tracks.
        if (player!!.K(30)
            && !currentTrackGroups.a().isEmpty()
        ) {
            if (shutterView != null) {
                shutterView!!.setVisibility(VISIBLE)
            }
            if (
                useArtwork  && setArtworkFromBitmap(defaultArtwork)) {
                return
            }
            hideArtwork()
            return
        }
        hideArtwork()
        if (shutterView != null) {
            shutterView!!.setVisibility(VISIBLE)
        }
    }

    /**
     * A null bitmap or one with a zero width or height is rejected, which also keeps the
     * aspect-ratio division below from dividing by zero. For example, a 1920x1080 bitmap sets a
     * ratio of 1920/1080 ≈ 1.78.
     */
    private fun setArtworkFromBitmap(artworkBitmap: Bitmap?): Boolean {
        if (artworkBitmap != null) {
            val bitmapWidth = artworkBitmap.getWidth()
            val bitmapHeight = artworkBitmap.getHeight()
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                if (contentFrame != null) {
                    contentFrame!!.setAspectRatio(bitmapWidth.toFloat() / bitmapHeight)
                }
                artworkView!!.setImageBitmap(artworkBitmap)
                artworkView!!.setVisibility(VISIBLE)
                return true
            }
        }
        return false
    }

    /**
     * Only the first matching entry is used, and the result of decoding it is returned even if a
     * later entry would decode. A null metadata argument throws at the !!.
     */
    private fun setArtworkFromMetadata(metadata: y_2?): Boolean {
        var i = 0
        val n = metadata!!.e()
        while (i < n) {
            val metadataEntry = metadata.d(i)
            if (metadataEntry is a_2) {
                val artworkBytes: ByteArray = metadataEntry.p
                val bitmap = BitmapFactory.decodeByteArray(artworkBytes, 0, artworkBytes.size)
                return setArtworkFromBitmap(bitmap)
            }
            i++
        }
        return false
    }

    private fun hideArtwork() {
        if (artworkView != null) {
            artworkView!!.setImageResource(android.R.color.transparent)  // Clears any bitmap reference.
            artworkView!!.setVisibility(INVISIBLE)
        }
    }

    private inner class ComponentListener : D_2.d_2, h_2 {
        /**
         * This stays false until the first playback state change. It then selects which beacon an
         * error reports: an error before any state change counts as a failure to start, and one
         * after counts as a dropped stream.
         */
        private var playbackSuccessful = false

        // D_2.d_2 implementation

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Every state change re-evaluates the controller, so reaching idle or ended can pin it
            // on screen when auto-show is enabled.
            maybeShowController(false)

            playbackSuccessful = true
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }


        override fun onTracksChanged(tracksInfo: L_2) {
            super.onTracksChanged(tracksInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
        }

        override fun onAudioAttributesChanged(newAudioAttributes: c_2) {
            super.onAudioAttributesChanged(newAudioAttributes)
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: D_2.b_2) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cues: MutableList<e0.a_2>) {
            super<D_2.d_2>.onCues(cues)
        }

        override fun onCues(cueGroup: e0.b_2) {
            super<D_2.d_2>.onCues(cueGroup)
            if (subtitleView != null) {
                // Only the cue-group overload forwards cues to the subtitle view; the list
                // overload just calls super.
                subtitleView!!.setCues(cueGroup.a)
            }
        }

        override fun onDeviceInfoChanged(deviceInfo: m_2) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onEvents(player: D_2, events: D_2.c_2) {
            super.onEvents(player, events)
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
        }

        override fun onMediaItemTransition(mediaItem: v_2?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // A new media item hides the shutter without waiting for its first frame.
            if (shutterView != null) {
                shutterView!!.setVisibility(INVISIBLE)
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: x_2) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: y_2) {
            super.onMetadata(metadata)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }

        override fun onPlaybackParametersChanged(playbackParameters: C_2) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerError(error: B_2) {
            super.onPlayerError(error)
            // The beacon is reported only when the direct parent is a VLPlayer. In any other
            // parent the error is not reported.
            val beaconEvent = if (playbackSuccessful) BeaconEvent.DROPPED_STREAM else BeaconEvent.FAILED_TO_START
            (getParent() as? VLPlayer)?.onBeaconErrorEvent(beaconEvent)
        }

        override fun onPlayerErrorChanged(error: B_2?) {
            super.onPlayerErrorChanged(error)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: x_2) {
            super.onPlaylistMetadataChanged(mediaMetadata)
        }

        override fun onPositionDiscontinuity(
            oldPosition: D_2.e_2, newPosition: D_2.e_2, reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Reason 0 is an automatic transition to the next item.
            if (reason == 0) {
                updateForCurrentTrackSelections()
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            if (shutterView != null) {
                shutterView!!.visibility = INVISIBLE
            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            super.onSeekBackIncrementChanged(seekBackIncrementMs)
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
        }

        override fun onTimelineChanged(timeline: H_2, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            // Buffered position is compared against a fixed threshold of -2000, and p() is called
            // at or below it.
            if (player!!.getBufferedPosition() <= -2000) {
                player!!.p()
            }
        }

        override fun onTrackSelectionParametersChanged(parameters: K_2) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onVideoSizeChanged(videoSize: P_2) {
            super.onVideoSizeChanged(videoSize)
            if (contentFrame != null) {
                // A zero in the divisor falls back to a ratio of 1 instead of dividing by zero.
                val videoAspectRatio: Float = if (videoSize.b == 0) 1f else
                    (videoSize.a * videoSize.d) / videoSize.b
                contentFrame!!.setAspectRatio(videoAspectRatio)
            }
        }

        override fun onVolumeChanged(volume: Float) {
            super.onVolumeChanged(volume)
        }
    }

    companion object {
        private const val SURFACE_TYPE_NONE = 0
        private const val SURFACE_TYPE_SURFACE_VIEW = 1
        private const val SURFACE_TYPE_TEXTURE_VIEW = 2

        @TargetApi(23)
        private fun configureEditModeLogoV23(resources: Resources, logo: ImageView) {
            logo.setImageDrawable(resources.getDrawable(q1.e_2.a, null))
            logo.setBackgroundColor(resources.getColor(q1.d_2.a, null))
        }

        private fun configureEditModeLogo(resources: Resources, logo: ImageView) {
            logo.setImageDrawable(resources.getDrawable(q1.e_2.a))
            logo.setBackgroundColor(resources.getColor(q1.d_2.a))
        }

        private fun setResizeModeRaw(aspectRatioFrame: AspectRatioFrameLayout, resizeMode: Int) {
            aspectRatioFrame.setResizeMode(resizeMode)

        }

        /**
         * The new view is attached before the old one is detached, so the player is never left
         * without a target. Passing the same view twice does nothing.
         */
        fun switchTargetView(
            player: D_2?, oldPlayerView: VLPlayerView?, newPlayerView: VLPlayerView?
        ) {
            if (oldPlayerView === newPlayerView) {
                return
            }
            if (newPlayerView != null) {
                newPlayerView.setPlayer(player)
            }
            if (oldPlayerView != null) {
                oldPlayerView.setPlayer(null)
            }
        }
    }

    /**
     * The default of 0.5 plays at half speed; stopSlowMo restores normal speed with 1.
     */
    fun startSlowMo(speed: Float = 0.5f) {
        player?.d(C_2(speed))
    }

    fun stopSlowMo() {
        player?.d(C_2(1f))
    }

    /**
     * Ad playback requires the ad overlay view from the layout.
     */
    override fun getAdViewGroup(): ViewGroup {
        return f0.a_2.j(
            adOverlayFrameLayout, "exo_ad_overlay must be present for ad playback"
        ) as ViewGroup
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // When b() is true, focus moves to the overlay and the key is dispatched normally, without
        // showing the controls.
        if (player != null && player!!.b()) {
            overlayFrameLayout!!.requestFocus()
            return super.dispatchKeyEvent(event)
        }

        // Any other key first forces the controls visible, then tries media key handling before
        // normal dispatch.
        maybeShowController(true)
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * If [getUseController] is true and a player is set, the visibility of the playback controls
     * is changed on a touch down event and this method returns true. Otherwise, nothing is changed
     * and false is returned.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN toggles the controls. Returning true consumes it, so the rest of the
        // gesture is delivered to this view.
        if (!useController || player == null || ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        // A hidden controller is shown. A visible one is hidden only when hide-on-touch is
        // enabled.
        if (!controller!!.isVisible()) {
            maybeShowController(true)
        } else if (controllerHideOnTouch) {
            controller!!.hide()
        }
        return true
    }

    /**
     * Returns 0 when the player is not an ExoPlayer or has no current video format.
     */
    fun getBitRate(): Long {
        var androidPlayer: ExoPlayer? = null
        val player: D_2? = player
        if (player is ExoPlayer) {
            androidPlayer = player
            val currentVideoFormat =
                androidPlayer.B()
            if (currentVideoFormat != null) {
                return currentVideoFormat.g.toLong()
            }
        }
        return 0
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only a SurfaceView gets the visibility applied directly. A TextureView is drawn as an
        // ordinary child and follows this view's visibility.
        if (videoSurfaceView is SurfaceView && videoSurfaceView != null) {
            videoSurfaceView!!.visibility = visibility
        }
    }
}
