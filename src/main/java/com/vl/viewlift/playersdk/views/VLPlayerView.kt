package com.vl.viewlift.playersdk.views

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
import androidx.media3.common.AdViewProvider
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import androidx.media3.ui.R as UiR
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.beacon.BeaconEvent

class VLPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdViewProvider {

    internal var player: Player? = null
    private var contentFrame: AspectRatioFrameLayout? = null
    private var shutterView: View? = null
    private var useArtwork = false
    private var defaultArtwork: Bitmap? = null
    private var controllerShowTimeoutMs = 0
    private var controllerHideOnTouch = false
    private var controllerAutoShow = false
    internal var useController = false

    private var videoSurfaceView: View? = null

    private var artworkView: ImageView? = null


    /** Returns the [SubtitleView]. */
    var subtitleView: SubtitleView? = null

    private var errorMessageView: TextView? = null
    internal var controller: VLPlaybackControlView? = null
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
            if (Util.SDK_INT >= 23) {
                configureEditModeLogoV23(getResources(), logo)
            } else {
                configureEditModeLogo(getResources(), logo)
            }
            addView(logo)
        } else {
            var playerLayoutId = UiR.layout.exo_player_view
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
                    context.theme.obtainStyledAttributes(attrs, UiR.styleable.PlayerView, 0, 0)
                try {
                    playerLayoutId = a.getResourceId(UiR.styleable.PlayerView_player_layout_id, playerLayoutId)
                    useArtwork = a.getBoolean(UiR.styleable.PlayerView_use_artwork, useArtwork)
                    defaultArtworkId = a.getResourceId(UiR.styleable.PlayerView_default_artwork, defaultArtworkId)
                    useController = a.getBoolean(UiR.styleable.PlayerView_use_controller, useController)
                    surfaceType = a.getInt(UiR.styleable.PlayerView_surface_type, surfaceType)
                    resizeMode = a.getInt(UiR.styleable.PlayerView_resize_mode, resizeMode)
                    controllerShowTimeoutMs = a.getInt(
                        UiR.styleable.PlayerView_show_timeout, controllerShowTimeoutMs
                    )
                    controllerHideOnTouch = a.getBoolean(
                        UiR.styleable.PlayerView_hide_on_touch, controllerHideOnTouch
                    )
                    controllerAutoShow = a.getBoolean(UiR.styleable.PlayerView_auto_show, controllerAutoShow)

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

            this.componentListener = ComponentListener()

            // Content frame.
            contentFrame = findViewById<View>(UiR.id.exo_content_frame) as AspectRatioFrameLayout?
            if (contentFrame != null) {
                setResizeModeRaw(contentFrame!!, resizeMode)
            }

            // Shutter view.
            shutterView = findViewById(UiR.id.exo_shutter)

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
            adOverlayFrameLayout = findViewById(UiR.id.exo_ad_overlay)


            overlayFrameLayout = findViewById<View>(UiR.id.exo_overlay) as FrameLayout?

            // Artwork view.
            artworkView = findViewById<View>(UiR.id.exo_artwork) as ImageView?
            // Artwork is turned off when the layout has no artwork view, even if the XML enabled
            // it.
            this.useArtwork = useArtwork && artworkView != null
            if (defaultArtworkId != 0) {
                defaultArtwork =
                    BitmapFactory.decodeResource(context.getResources(), defaultArtworkId)
            }

            // Subtitle view.
            subtitleView = findViewById<View>(UiR.id.exo_subtitles) as SubtitleView?
            subtitleView?.setUserDefaultStyle()
            subtitleView?.setUserDefaultTextSize()

            // Buffering view.
            bufferingView = findViewById(UiR.id.exo_buffering)
            if (bufferingView != null) {
                bufferingView!!.setVisibility(View.GONE)
            }

            // Error message view.
            errorMessageView = findViewById(UiR.id.exo_error_message)
            if (errorMessageView != null) {
                errorMessageView!!.setVisibility(View.GONE)
            }

            // Playback control view.
            val customController = findViewById<VLPlaybackControlView?>(R.id.vl_player_controller)
            val controllerPlaceholder = findViewById<View?>(UiR.id.exo_controller_placeholder)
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
    fun getPlayer(): Player? {
        return player
    }

    /**
     * Returns (0, 0) when the player is not an ExoPlayer or has no current video format.
     */
    fun getVideoHeightWidth(): Pair<Int, Int> {
        val player: Player? = player
        if (player is ExoPlayer) {
            val currentVideoFormat = player.videoFormat
            if (currentVideoFormat != null) {
                return Pair(currentVideoFormat.height, currentVideoFormat.width)
            }
        }
        return Pair(0, 0)
    }

    /**
     * Sets the player to use.
     *
     * @param player The player to use, or `null` to detach the current player.
     */
    fun setPlayer(player: Player?) {
        // Setting the same instance again returns early, so the listener and surface are not
        // detached and reattached.
        if (this.player === player) {
            return
        }
        // The old player's listener and video surface are released first, so it stops rendering
        // into this view and stops calling back here.
        if (this.player != null) {
            this.player!!.removeListener(componentListener!!)
            if (videoSurfaceView is TextureView) {
                this.player!!.clearVideoTextureView(videoSurfaceView as TextureView?)
            } else if (videoSurfaceView is SurfaceView) {
                this.player!!.clearVideoSurfaceView((videoSurfaceView as SurfaceView?)!!)
            }
        }
        this.player = player
        componentListener?.playbackSuccessful = false
        if (useController) {
            controller!!.player = player
        }
        if (shutterView != null) {
            // The shutter covers the content on every player change. It is hidden again only by a
            // first rendered frame or a media item transition.
            shutterView!!.setVisibility(VISIBLE)
        }
        if (player != null) {
            if (videoSurfaceView is TextureView) {
                player.setVideoTextureView(videoSurfaceView as TextureView?)
            } else if (videoSurfaceView is SurfaceView) {
                player.setVideoSurfaceView((videoSurfaceView as SurfaceView?)!!)
            }
            // The listener is registered only while a player is set and is removed before the
            // field changes. This is what lets the listener callbacks use player with !!.
            player.addListener(componentListener!!)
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
        Assertions.checkState(contentFrame != null)
        contentFrame!!.setResizeMode(resizeMode)
    }

    internal var resizeMode: Int
        get() = contentFrame!!.resizeMode
        set(value) = setResizeMode(value)

    /**
     * Sets whether artwork is displayed.
     */
    fun setUseArtwork(useArtwork: Boolean) {
        // Artwork can be enabled only if the layout supplied an artwork view.
        Assertions.checkState(!useArtwork || artworkView != null)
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
        Assertions.checkState(!useController || controller != null)
        if (this.useController == useController) {
            return
        }
        this.useController = useController
        if (useController) {
            controller!!.player = player
        } else if (controller != null) {
            controller!!.hide()
            controller!!.player = null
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
        Assertions.checkState(controller != null)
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
     * Shows or hides the playback controls.
     */
    fun setControlsVisibility(visible: Boolean) = if (visible) showController() else hideController()

    /**
     * Sets the [VLPlaybackControlView.VisibilityListener].
     *
     * @param listener The listener to be notified about visibility changes, or null to remove the
     * current listener.
     */
    fun setControllerVisibilityListener(listener: VLPlaybackControlView.VisibilityListener?) {
        Assertions.checkState(controller != null)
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
        Assertions.checkState(controller != null)
        controller!!.setRewindIncrementMs(rewindMs)
    }

    /**
     * Sets the fast forward increment in milliseconds.
     *
     * @param fastForwardMs The fast forward increment in milliseconds.
     */
    fun setFastForwardIncrementMs(fastForwardMs: Int) {
        Assertions.checkState(controller != null)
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
        Assertions.checkState(controller != null)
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
        Assertions.checkState(controller != null)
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
        Assertions.checkState(controller != null)
        controller!!.repeatToggleModes = repeatToggleModes
    }

    /**
     * Sets whether the time bar should show all windows, as opposed to just the current one.
     *
     * @param showMultiWindowTimeBar Whether to show all windows.
     */
    fun setShowMultiWindowTimeBar(showMultiWindowTimeBar: Boolean) {
        Assertions.checkState(controller != null)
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
            controller!!.isVisible && controller!!.showTimeoutMs <= 0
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
        controller!!.showTimeoutMs = if (showIndefinitely) 0 else controllerShowTimeoutMs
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
        val playbackState: Int = player!!.playbackState
        return controllerAutoShow && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !player!!.playWhenReady)
    }

    /**
     * When current tracks are available with a video track selected, the artwork is hidden and
     * the shutter left as it is. When they are available without one, the shutter stays visible
     * and the default artwork is shown if enabled and valid. Otherwise the artwork is hidden and
     * the shutter made visible.
     */
    private fun updateForCurrentTrackSelections() {
        if (player == null) {
            return
        }
        val currentTrackGroups = player!!.currentTracks
        if (player!!.isCommandAvailable(Player.COMMAND_GET_TRACKS)
            && !currentTrackGroups.groups.isEmpty()
        ) {
            // A selected video track shows its own picture, so the artwork stays hidden.
            if (currentTrackGroups.isTypeSelected(C.TRACK_TYPE_VIDEO)) {
                hideArtwork()
                return
            }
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
    private fun setArtworkFromMetadata(metadata: Metadata?): Boolean {
        var i = 0
        val n = metadata!!.length()
        while (i < n) {
            val metadataEntry = metadata.get(i)
            if (metadataEntry is ApicFrame) {
                val artworkBytes: ByteArray = metadataEntry.pictureData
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

    private inner class ComponentListener : Player.Listener, TextOutput {
        /**
         * This stays false until the player set on this view first gets ready. It then selects
         * which beacon an error reports: an error before that counts as a failure to start, and
         * one after counts as a dropped stream.
         */
        var playbackSuccessful = false

        // Player.Listener implementation

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Every state change re-evaluates the controller, so reaching idle or ended can pin it
            // on screen when auto-show is enabled.
            maybeShowController(false)

            if (playbackState == Player.STATE_READY) playbackSuccessful = true
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }


        override fun onTracksChanged(tracksInfo: Tracks) {
            super.onTracksChanged(tracksInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
        }

        override fun onAudioAttributesChanged(newAudioAttributes: AudioAttributes) {
            super.onAudioAttributesChanged(newAudioAttributes)
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cues: MutableList<Cue>) {
            super<Player.Listener>.onCues(cues)
        }

        override fun onCues(cueGroup: CueGroup) {
            super<Player.Listener>.onCues(cueGroup)
            if (subtitleView != null) {
                // Only the cue-group overload forwards cues to the subtitle view; the list
                // overload just calls super.
                subtitleView!!.setCues(cueGroup.cues)
            }
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // A new media item hides the shutter without waiting for its first frame.
            if (shutterView != null) {
                shutterView!!.setVisibility(INVISIBLE)
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // The beacon is reported to the VLPlayer holding this view in its player_root. In
            // any other parent the error is not reported.
            val beaconEvent = if (playbackSuccessful) BeaconEvent.DROPPED_STREAM else BeaconEvent.FAILED_TO_START
            (getParent()?.parent as? VLPlayer)?.onBeaconErrorEvent(beaconEvent)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onPlaylistMetadataChanged(mediaMetadata)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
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

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            // Buffered position is compared against a fixed threshold of -2000, and the player seeks to its default position
            // at or below it.
            if (player!!.getBufferedPosition() <= -2000) {
                player!!.seekToDefaultPosition()
            }
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            if (contentFrame != null) {
                // A zero in the divisor falls back to a ratio of 1 instead of dividing by zero.
                val videoAspectRatio: Float = if (videoSize.height == 0) 1f else
                    (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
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
            logo.setImageDrawable(resources.getDrawable(UiR.drawable.exo_edit_mode_logo, null))
            logo.setBackgroundColor(resources.getColor(UiR.color.exo_edit_mode_background_color, null))
        }

        private fun configureEditModeLogo(resources: Resources, logo: ImageView) {
            logo.setImageDrawable(resources.getDrawable(UiR.drawable.exo_edit_mode_logo))
            logo.setBackgroundColor(resources.getColor(UiR.color.exo_edit_mode_background_color))
        }

        private fun setResizeModeRaw(aspectRatioFrame: AspectRatioFrameLayout, resizeMode: Int) {
            aspectRatioFrame.setResizeMode(resizeMode)

        }

        /**
         * The new view is attached before the old one is detached, so the player is never left
         * without a target. Passing the same view twice does nothing.
         */
        fun switchTargetView(
            player: Player?, oldPlayerView: VLPlayerView?, newPlayerView: VLPlayerView?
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
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    fun stopSlowMo() {
        player?.setPlaybackParameters(PlaybackParameters(1f))
    }

    /**
     * Ad playback requires the ad overlay view from the layout.
     */
    override fun getAdViewGroup(): ViewGroup {
        return Assertions.checkStateNotNull(
            adOverlayFrameLayout, "exo_ad_overlay must be present for ad playback"
        )
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While an ad plays, focus moves to the overlay and the key is dispatched normally, without
        // showing the controls.
        if (player != null && player!!.isPlayingAd) {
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
        if (!controller!!.isVisible) {
            maybeShowController(true)
        } else if (controllerHideOnTouch) {
            controller!!.hide()
        }
        return true
    }

    /**
     * Returns 0 when the player is not an ExoPlayer or has no current video format.
     */
    val bitRate: Long
        get() {
            val player: Player? = player
            if (player is ExoPlayer) {
                val currentVideoFormat =
                    player.videoFormat
                if (currentVideoFormat != null) {
                    return currentVideoFormat.bitrate.toLong()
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
