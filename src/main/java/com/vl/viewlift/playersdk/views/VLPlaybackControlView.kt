/*
 * Drives a media3 player's transport controls inside an inflated layout: play/pause,
 * previous/next, rewind/fast-forward, a repeat toggle, a time bar with ad markers, position and
 * duration text, and separate live and DVR display modes. Assigning player registers the inner
 * ComponentListener, whose player callbacks, button clicks and scrub events call the update*
 * methods and the seek helpers. Most player commands then go through the swappable
 * ControlDispatcher. While the player is neither idle nor ended, updateProgress reschedules itself
 * through updateProgressAction, and show, hide and hideAfterTimeout run an auto-hide timer through
 * hideAction and the hideAtMs deadline. The isPlayingLive, isPlayingContentDVR and
 * isPlayingLiveDVR flags are set from outside and decide which views each update pass shows.
 */
package com.vl.viewlift.playersdk.views

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.C
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.RepeatModeUtil
import androidx.media3.common.util.Util
import androidx.media3.ui.TimeBar
import androidx.media3.ui.R as UiR
import androidx.recyclerview.widget.RecyclerView

import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerCustomEventListener
import com.vl.viewlift.playersdk.module.network.background.mediatailor.MediaTailorAdsPollingUtil
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.utils.VLUtils

import java.util.Arrays
import java.util.Formatter
import java.util.Locale

class VLPlaybackControlView : FrameLayout {
    /**
     * Set by setLiveContentStartOverTime; startOverDurationMS multiplies it by 1000, so a stored
     * 90 reads back as 90000.
     */
    private var liveContentStartOverTime: Long = 0
    private var liveContentStartDateTime: Long? = 0L
    /**
     * Assigning the instance already held returns at once. Otherwise the listener moves from the
     * old player to the new one and every view refreshes, so a replaced player no longer drives
     * this view.
     */
    var player: Player? = null
        set(value) {
            if (field === value) {
                return
            }
            field?.removeListener(componentListener)
            field = value
            value?.addListener(componentListener)
            updateAll()
        }
    /**
     * Step in ms for rewind(); zero or less makes rewind() return early and leaves the rewind
     * button disabled in updateNavigation.
     */
    private var rewindMs: Int
    private var fastForwardMs: Int
    /**
     * Auto-hide delay in ms; zero or less makes hideAfterTimeout clear hideAtMs instead of posting
     * hideAction.
     */
    var showTimeoutMs: Int
    /**
     * Bit flags of the repeat modes the toggle may cycle through. When the new flags exclude the
     * player's current mode, the setter moves the player to an allowed one: flags ONE while the
     * player repeats ALL switches it to ONE. When the constructor assigns this, player is still
     * null, so nothing is dispatched before controlDispatcher has a value.
     */
    var repeatToggleModes = 0
        set(value) {
            field = value
            player?.let {
                val currentMode = it.repeatMode

                when {
                    value == RepeatModeUtil.REPEAT_TOGGLE_MODE_NONE && currentMode != Player.REPEAT_MODE_OFF -> {
                        controlDispatcher.dispatchSetRepeatMode(it, Player.REPEAT_MODE_OFF)
                    }
                    value == RepeatModeUtil.REPEAT_TOGGLE_MODE_ONE && currentMode == Player.REPEAT_MODE_ALL -> {
                        controlDispatcher.dispatchSetRepeatMode(it, Player.REPEAT_MODE_ONE)
                    }
                    value == RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL && currentMode == Player.REPEAT_MODE_ONE -> {
                        controlDispatcher.dispatchSetRepeatMode(it, Player.REPEAT_MODE_ALL)
                    }
                }
            }
        }

    /**
     * Requested value from setShowMultiWindowTimeBar; multiWindowTimeBar is the effective one,
     * true only when the current timeline also passes canShowMultiWindowTimeBar.
     */
    private var showMultiWindowTimeBar: Boolean = false
    private var multiWindowTimeBar: Boolean = false
    /**
     * Scratch Period and Window shared by updateProgress, navigation, seeking and
     * canShowMultiWindowTimeBar; each getWindow call overwrites window, so its fields reflect the
     * last window read anywhere in the class.
     */
    private val period: Timeline.Period
    private val window: Timeline.Window
    /**
     * formatBuilder and formatter are shared by every position and duration string this view
     * formats.
     */
    private val formatBuilder: StringBuilder
    private val formatter: Formatter
    /**
     * Marker buffers handed to the time bar. updateProgress grows them as needed, writes the
     * markers taken from the timeline first and then appends the extra markers after them.
     */
    private var adGroupTimesMs: LongArray
    private var playedAdGroups: BooleanArray
    /**
     * Markers supplied by setExtraAdGroupMarkers; the two arrays are kept the same length.
     */
    private var extraAdGroupTimesMs: LongArray
    private var extraPlayedAdGroups: BooleanArray
    /**
     * One object acts as the player listener, as the click handler of each transport button and as
     * the time bar's scrub listener.
     */
    private val componentListener: ComponentListener
    /**
     * Starts as DEFAULT_CONTROL_DISPATCHER; setControlDispatcher falls back to it when given null.
     */
    private var controlDispatcher: ControlDispatcher
    private var visibilityListener: VisibilityListener? = null
    /**
     * positionView and durationView come from the layout but can be replaced by initCustomizeView;
     * hideAfterTimeout and updateProgress test durationView for null.
     */
    private var positionView: TextView? = null
    private var durationView: TextView? = null
    /**
     * Declared as the media3 TimeBar interface and cast to View wherever visibility, focus or
     * enabled state is set.
     */
    private val timeBar: TimeBar?
    private val live: TextView?
    private val playButton: View?
    private val pauseButton: View?
    private val previousButton: View?
    private val nextButton: View?
    private val rewindButton: View?
    private val fastForwardButton: View?
    private val repeatToggleButton: ImageView?
    private val fullscreenButton: AppCompatImageButton?
    private var lockVisibilityGroup: Group? = null
    /**
     * TV-only views, looked up only when Util.isTv is true; on other devices they stay null.
     */
    private var startPlayFromBeginning: TextView? = null
    private var subtitles: TextView? = null
    private var info: TextView? = null
    private var streamingQualitySelector: TextView? = null
    private var subtitlesRecycleView : RecyclerView? = null
    private var qualityRecycleView : RecyclerView? = null

    /**
     * Repeat icons and descriptions loaded once; updateRepeatModeButton picks one pair per repeat
     * mode.
     */
    private val repeatOffButtonDrawable: Drawable
    private val repeatOneButtonDrawable: Drawable
    private val repeatAllButtonDrawable: Drawable
    private val repeatOffButtonContentDescription: String
    private val repeatOneButtonContentDescription: String
    private val repeatAllButtonContentDescription: String
    private var videoPlayerView: VLPlayerView? = null
    /**
     * Tracks onAttachedToWindow and onDetachedFromWindow; the update methods skip work while
     * detached and hideAfterTimeout only posts the hide while attached.
     */
    private var isViewAttachedToWindow: Boolean = false

    /**
     * While true, updateProgress leaves the position text to the scrub callbacks so the dragged
     * time is not overwritten.
     */
    private var scrubbing: Boolean = false
    /**
     * Uptime deadline for auto-hide; C.TIME_UNSET means none is pending.
     */
    private var hideAtMs: Long = 0

   /**
    * Set from outside; when true, updateNavigation hides seeking controls, the time bar and both
    * time texts and shows the live label.
    */
   var isPlayingLive = false
    var isTimeBarFocus = false
    private var lockEnable = false
    /**
     * In content DVR, marks the playhead as pinned to the live edge: the live label's click sets
     * it, and starting or stopping a scrub clears it.
     */
    var isPlayingLiveDVR = false
    var isPlayingContentDVR = false
    /**
     * Chooses the animated paths in show and hide.
     */
    var animatePlaybackControlsEnable = false

    /**
     * Posted by updateProgress itself, which reschedules it each pass, so progress keeps
     * refreshing about once a second during playback.
     */
    private val updateProgressAction = Runnable {
        updateProgress()
    }

    /**
     * Posted by hideAfterTimeout and onAttachedToWindow, and removed by hide,
     * onDetachedFromWindow, onScrubStart and disableAutoHide(true).
     */
    private val hideAction = Runnable {
        hide()
    }
   /**
    * Assigned in the constructor; setControllerColorTheme and setTextColorTheme store the chosen
    * colors here.
    */
   lateinit var setColorsPrefs: SharedPreferences

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, controllerAttrs: AttributeSet? = attrs) :
            super(context, attrs, defStyleAttr) {
        // The layout id is read from preferences, so a stored id replaces the built-in layout.
        val sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.p_view_pref_name),
            Context.MODE_PRIVATE
        )

        // A TV or handset layout is the default when nothing is stored; a controller_layout_id
        // attribute still overrides the stored value below.
        var controllerLayoutId: Int = if (Util.isTv(context)) {
            sharedPreferences.getInt(context.getString(R.string.p_view_key), R.layout.vl_playback_control_view_tv)
        } else {
            sharedPreferences.getInt(context.getString(R.string.p_view_key), R.layout.vl_playback_control_view)
        }
        rewindMs = DEFAULT_REWIND_MS
        fastForwardMs = DEFAULT_FAST_FORWARD_MS
        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS
        repeatToggleModes = DEFAULT_REPEAT_TOGGLE_MODES
        // Styled attributes can override the show timeout, layout and repeat toggle modes; rewind
        // and fast-forward steps keep their defaults.
        if (controllerAttrs != null) {
            val a = context
                    .theme
                    .obtainStyledAttributes(controllerAttrs, UiR.styleable.LegacyPlayerControlView, 0, 0)
            try {
                // media3 has no rewind or fast-forward increment attribute: those stay at their defaults
                showTimeoutMs = a.getInt(UiR.styleable.LegacyPlayerControlView_show_timeout, showTimeoutMs)
                controllerLayoutId = a.getResourceId(UiR.styleable.LegacyPlayerControlView_controller_layout_id, controllerLayoutId)
                repeatToggleModes = getRepeatToggleModes(a, repeatToggleModes)
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                a.recycle()
            }
        }
        period = Timeline.Period()
        window = Timeline.Window()
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())
        adGroupTimesMs = LongArray(0)
        playedAdGroups = BooleanArray(0)
        extraAdGroupTimesMs = LongArray(0)
        extraPlayedAdGroups = BooleanArray(0)
        componentListener = ComponentListener()
        controlDispatcher = DEFAULT_CONTROL_DISPATCHER
        // Inflation must happen before every findViewById below, which all search the inflated
        // children.
        LayoutInflater.from(context).inflate(controllerLayoutId, this)
        // Descendants get focus first, so D-pad navigation lands on the buttons rather than on
        // this container.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        durationView = findViewById(UiR.id.exo_duration)
        positionView = findViewById(UiR.id.exo_position)
        timeBar = findViewById<View>(UiR.id.exo_progress) as TimeBar?
        live = findViewById(R.id.live)
        if (timeBar != null) {
            // The time bar reports scrub start, move and stop to componentListener.
            timeBar.addListener(componentListener)
        }
        playButton = findViewById(UiR.id.exo_play)
        playButton?.setOnClickListener(componentListener)
        pauseButton = findViewById(UiR.id.exo_pause)
        pauseButton?.setOnClickListener(componentListener)
        previousButton = findViewById(UiR.id.exo_prev)
        previousButton?.setOnClickListener(componentListener)
        nextButton = findViewById(UiR.id.exo_next)
        nextButton?.setOnClickListener(componentListener)
        rewindButton = findViewById(UiR.id.exo_rew)
        rewindButton?.setOnClickListener(componentListener)
        fastForwardButton = findViewById(UiR.id.exo_ffwd)
        fastForwardButton?.setOnClickListener(componentListener)
        repeatToggleButton = findViewById(UiR.id.exo_repeat_toggle)
        repeatToggleButton?.setOnClickListener(componentListener)
        // The fullscreen button gets no click listener here; it is only tinted by
        // setControllerColorTheme.
        fullscreenButton = findViewById(R.id.full_screen_button)
        lockVisibilityGroup = findViewById(R.id.lock_visibility_group)


        if (Util.isTv(context)) {
            startPlayFromBeginning = findViewById(R.id.startPlayFromBeginning)
            subtitles = findViewById(R.id.subtitles)
            info = findViewById(R.id.info)
            streamingQualitySelector = findViewById(R.id.streamingQualitySelector)
            subtitlesRecycleView = findViewById(R.id.subtitlesRecycleView)
            qualityRecycleView = findViewById(R.id.qualityRecycleView)
        }

         setColorsPrefs = context.getSharedPreferences(
             context.getString(R.string.set_color_pref_name),
             Context.MODE_PRIVATE )

        val resources = context.resources
        repeatOffButtonDrawable = resources.getDrawable(UiR.drawable.exo_icon_repeat_off)
        repeatOneButtonDrawable = resources.getDrawable(UiR.drawable.exo_icon_repeat_one)
        repeatAllButtonDrawable = resources.getDrawable(UiR.drawable.exo_icon_repeat_all)
        repeatOffButtonContentDescription = resources.getString(UiR.string.exo_controls_repeat_off_description)
        repeatOneButtonContentDescription = resources.getString(UiR.string.exo_controls_repeat_one_description)
        repeatAllButtonContentDescription = resources.getString(UiR.string.exo_controls_repeat_all_description)
    }

    val pipButton: AppCompatImageButton? = null

    /**
     * Converts the stored start-over time by a factor of 1000, e.g. 90 gives 90000 ms.
     */
    val startOverDurationMS: Long
        get() = liveContentStartOverTime * 1000

    /**
     * Jumps ahead by fastForwardMs, capped at the duration when it is known: at 55000 of 60000
     * with a 10000 step, the target 65000 is cut to 60000.
     */
    private fun fastForward() {
        if (fastForwardMs <= 0) {
            return
        }
        // Callers check player for null before calling this, as do rewind, next and previous.
        val durationMs = player!!.getDuration()
        var seekPositionMs = player!!.getCurrentPosition() + fastForwardMs
        if (durationMs != C.TIME_UNSET) {
            seekPositionMs = Math.min(seekPositionMs, durationMs)
        }
        seekTo(seekPositionMs)
    }

    /**
     * Moves to the next window at its default position; with no next window, a dynamic current
     * window is re-sought to its own default position, and otherwise nothing happens.
     */
    private fun next() {
        val timeline = player!!.getCurrentTimeline()
        if (timeline.isEmpty) {
            return
        }
        val windowIndex = player!!.currentWindowIndex
        val nextWindowIndex = player!!.getNextWindowIndex()
        if (nextWindowIndex != C.INDEX_UNSET) {
            seekTo(nextWindowIndex, C.TIME_UNSET)
        } else if (timeline.getWindow(windowIndex, window).isDynamic) {
            seekTo(windowIndex, C.TIME_UNSET)
        }
    }

    /**
     * Near the start of a window it goes to the previous one, else it restarts the current one: at
     * 2500 ms with a previous window it moves back, at 8000 ms it seeks to 0. A dynamic window
     * that cannot be sought also goes back regardless of position.
     */
    private fun previous() {
        val timeline = player!!.getCurrentTimeline()
        if (timeline.isEmpty) {
            return
        }
        // Fills the shared window so the isDynamic and isSeekable checks below read the current
        // window.
        timeline.getWindow(player!!.getCurrentWindowIndex(), window)
        val previousWindowIndex = player!!.previousWindowIndex
        if (previousWindowIndex != C.INDEX_UNSET
                && (player!!.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS
                        || window.isDynamic && !window.isSeekable)) {
            seekTo(previousWindowIndex, C.TIME_UNSET)
        } else {
            seekTo(0)
        }
    }

    /**
     * Focuses whichever of play or pause is the visible one for the current playing state.
     */
    private fun requestPlayPauseFocus() {
        val playing = player != null && player!!.isPlaying
        if (!playing && playButton != null) {
            playButton.requestFocus()
        } else if (playing && pauseButton != null) {
            pauseButton.requestFocus()
        }
    }

    /**
     * Steps back by rewindMs without going below zero: 4000 minus 10000 seeks to 0.
     */
    private fun rewind() {
        if (rewindMs <= 0) {
            return
        }
        seekTo(Math.max(player!!.getCurrentPosition() - rewindMs, 0))
    }

    private fun seekTo(positionMs: Long) {
        seekTo(player!!.currentWindowIndex, positionMs)
    }

    /**
     * A dispatcher returning false means the seek did not happen, so the progress views are
     * refreshed to snap back to the real position.
     */
    private fun seekTo(windowIndex: Int, positionMs: Long) {
        val dispatched = controlDispatcher.dispatchSeekTo(player, windowIndex, positionMs)
        if (!dispatched) {
            // The seek wasn't dispatched then the progress views won't have been updated.
            updateProgress()
        }
    }

    /**
     * Maps a time bar position to a window and an offset. With a multi-window bar and windows of
     * 30000 and 20000 ms, 45000 passes window 0 (45000 ≥ 30000, left 15000) and stops in window 1,
     * seeking there to 15000. A position past the last window is clamped to that window's
     * duration.
     */
    private fun seekToTimeBarPosition(positionMs: Long) {
        var positionMs = positionMs
        val timeline = player!!.getCurrentTimeline()
        var windowIndex: Int
        if (multiWindowTimeBar && !timeline.isEmpty) { //for seeking to content of multi window media source
            val windowCount = timeline.getWindowCount()
            windowIndex = 0
            while (true) {
                val windowDurationMs = timeline.getWindow(windowIndex, window).getDurationMs()
                if (positionMs < windowDurationMs) {
                    break
                } else if (windowIndex == windowCount - 1) {
                    // Seeking past the end of the last window should seek to the end of the timeline.
                    positionMs = windowDurationMs
                    break
                }
                positionMs -= windowDurationMs
                windowIndex++
            }
        } else {
            windowIndex = player!!.currentWindowIndex
        }
        seekTo(windowIndex, positionMs)
    }

    /**
     * Restarts the auto-hide countdown, but only when a durationView exists. While detached it
     * only records hideAtMs; onAttachedToWindow later posts the remaining delay.
     */
    fun hideAfterTimeout(){
        if (durationView != null) {
            removeCallbacks(hideAction)
            if (showTimeoutMs > 0) {
                hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
                if (isViewAttachedToWindow) {
                    postDelayed(hideAction, showTimeoutMs.toLong())
                }
            } else {
                hideAtMs = C.TIME_UNSET
            }
        }
    }

    /**
     * Uses the given timeout, but the enabling check reads showTimeoutMs, so a zero showTimeoutMs
     * turns this overload off too. It posts without checking attachment.
     */
    fun hideAfterTimeout(timeoutMs: Int){
        removeCallbacks(hideAction)
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + timeoutMs
            postDelayed(hideAction, timeoutMs.toLong())
        } else {
            hideAtMs = C.TIME_UNSET
        }
    }

    /**
     * Disabled views stay visible at 30% alpha; only before API 11 would they become INVISIBLE
     * instead.
     */
    private fun setButtonEnabled(enabled:Boolean, view: View?) {
        if (view == null) {
            return
        }
        view.isEnabled = enabled
        var newVisibility = View.VISIBLE
        if (Util.SDK_INT >= 11) {
            setViewAlphaV11(view, if (enabled) 1f else 0.3f)
        } else if (!enabled) {
            newVisibility = View.INVISIBLE
        }
        view.visibility = newVisibility
    }

    @TargetApi(11)
    private fun setViewAlphaV11(view: View, alpha: Float) {
        view.alpha = alpha
    }

    /**
     * A true argument hides the view as INVISIBLE, keeping its layout space; false makes it
     * VISIBLE.
     */
    private fun setViewVisibility(visibility: Boolean, view: View?) {
        if (view == null) {
            return
        }
        view.visibility = if (visibility) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Refreshes play/pause, navigation, repeat and progress in one pass, after a player change, on
     * attach and on show.
     */
    private fun updateAll() {
        updatePlayPauseButton()
        updateNavigation()
        updateRepeatModeButton()
        updateProgress()
    }

    /**
     * Enables and shows controls for the current window and mode. Later blocks overwrite
     * visibility set by earlier ones, so their order decides the result: live hides seeking, ads
     * hide it again, and content DVR re-shows the time bar and position text.
     */
    private fun updateNavigation() {
        if (!isVisible || !isViewAttachedToWindow) {
            return
        }
        val timeline = if (player != null) player!!.getCurrentTimeline() else null
        val enableSeeking:Boolean
        val enablePrevious: Boolean
        val enableNext: Boolean
        // An empty timeline, a missing player or a playing ad disables previous, next and all
        // seeking.
        if (timeline != null && !timeline.isEmpty && !player!!.isPlayingAd()) {
            val windowIndex: Int = player!!.currentWindowIndex
            timeline.getWindow(windowIndex, window)
            enableSeeking = window.isSeekable
            // Previous is offered when the window can be sought, when it is not dynamic, or when a
            // previous window exists; next needs a dynamic window or a next window.
            enablePrevious = enableSeeking || !window.isDynamic || player!!.getPreviousWindowIndex() != C.INDEX_UNSET
            enableNext = window.isDynamic || player!!.getNextWindowIndex() != C.INDEX_UNSET
        } else {
            enableSeeking = false
            enablePrevious = false
            enableNext = false
        }
        setButtonEnabled(enablePrevious, previousButton)
        setButtonEnabled(enableNext, nextButton)
        setButtonEnabled(fastForwardMs > 0 && enableSeeking, fastForwardButton)
        setButtonEnabled(rewindMs > 0 && enableSeeking, rewindButton)

        // Each call hides its view while isPlayingLive is true and shows it otherwise.
        setViewVisibility(isPlayingLive, fastForwardButton)
        setViewVisibility(isPlayingLive, rewindButton)
        setViewVisibility(isPlayingLive, timeBar as View?)
        setViewVisibility(isPlayingLive, durationView)
        setViewVisibility(isPlayingLive, positionView)

        if (live != null) {
            if (isPlayingLive || isPlayingContentDVR){
                live.visibility = View.VISIBLE
            }else{
                live.visibility = View.GONE
            }
        }

        if (timeBar != null) {
            timeBar.setEnabled(enableSeeking)
        }
        // During an ad, fast-forward, rewind and the time bar are hidden whatever the live state.
        if (player != null && player!!.isPlayingAd()) {
            setViewVisibility(player!!.isPlayingAd(), fastForwardButton)
            setViewVisibility(player!!.isPlayingAd(), rewindButton)
            setViewVisibility(player!!.isPlayingAd(), timeBar as View?)
        }

        // Content DVR hides the step buttons and the duration, but shows and enables the time bar
        // and the position text.
        if (isPlayingContentDVR) {
            setViewVisibility(isPlayingContentDVR, fastForwardButton)
            setViewVisibility(isPlayingContentDVR, rewindButton)
            setViewVisibility(!isPlayingContentDVR, timeBar as View?)
            setViewVisibility(isPlayingContentDVR, durationView)
            setViewVisibility(!isPlayingContentDVR, positionView)

            durationView?.visibility = View.GONE

            // The time bar is looked up again by id and forced VISIBLE alongside the
            // setViewVisibility call above.
            findViewById<View>(UiR.id.exo_progress).visibility = View.VISIBLE

            (timeBar as View?)?.isEnabled = true

            if (live != null){
                live.visibility = View.VISIBLE
                // The listener is set again on every pass; a click seeks to the live position,
                // marks live DVR and tints the label red.
                live.setOnClickListener {
                    seekToLivePosition()
                    isPlayingLiveDVR = true
                    live.background.setTint(ContextCompat.getColor(context, R.color.red_color))
                }
            }

            // At the live edge the position text is hidden, since the pinned playhead has no
            // offset to show.
            if (isPlayingLiveDVR) {
                setViewVisibility(isPlayingLiveDVR, positionView)
                positionView?.visibility = View.GONE
            }
        }

        // Live DVR outside content DVR makes the TV time bar non-focusable.
        if (isPlayingLiveDVR && !isPlayingContentDVR) {
            if (Util.isTv(context)) {
                setLiveTimeBarFireTv(true)
            }
        }
    }

    /**
     * Shows exactly one of play or pause, matching Player.isPlaying.
     */
    private fun updatePlayPauseButton() {
        if (!isVisible || !isViewAttachedToWindow) {
            return
        }
        val playing = this.player != null && player!!.isPlaying
        var requestPlayPauseFocus = false
        if (playButton != null) {
            // If the button about to become GONE holds focus, focus is moved afterwards: while
            // playing with play focused, the play button hides and focus moves to pause.
            requestPlayPauseFocus = playing && playButton.isFocused
            playButton.visibility = if (playing) View.GONE else View.VISIBLE
        }
        if (pauseButton != null) {
            requestPlayPauseFocus = requestPlayPauseFocus or (!playing && pauseButton.isFocused)
            pauseButton.visibility = if (playing) View.VISIBLE else View.GONE
        }
        if (requestPlayPauseFocus) {
            requestPlayPauseFocus()
        }
    }

    /**
     * Computes duration, position, buffered position and ad markers, writes them to the texts and
     * the time bar, notifies listeners, publishes the position, and reschedules itself.
     */
    private fun updateProgress() {
        // On TV in live DVR outside content DVR, the bar is pinned full with a nominal duration of
        // 1000 and the pass ends early. It reads window.durationMs from the shared window, i.e.
        // the last window loaded anywhere, and schedules no further update.
        if (Util.isTv(context)) {
            if (isPlayingLiveDVR && !isPlayingContentDVR) {
                timeBar?.setPosition(window.durationMs)
                timeBar?.setBufferedPosition(window.durationMs)
                timeBar?.setDuration(1000)
                return
            } else {
                setLiveTimeBarFireTv(false)
            }
        }

        // When a durationView exists, a hidden or detached view skips the update; without one the
        // pass goes on.
        if (durationView != null && (!isVisible || !isViewAttachedToWindow)) {
                return
        }

        var duration = 0L
        var position = 0L
        var bufferedPosition = 0L
        if (player != null) {
            val timeline = player!!.getCurrentTimeline()
            var adGroupCount = 0
            var durationUs: Long = 0
            var windowPositionInPeriodUs: Long = 0
            if (!timeline.isEmpty) {
                val currentWindowIndex: Int = player!!.getCurrentWindowIndex()
                // A multi-window bar spans every window; otherwise only the current one is
                // measured.
                val firstWindowIndex = if (multiWindowTimeBar) 0 else currentWindowIndex
                val lastWindowIndex = if (multiWindowTimeBar) timeline.windowCount - 1 else currentWindowIndex

                var i = firstWindowIndex
                while (i <= lastWindowIndex) {

                    // The current window's offset is the summed duration of the windows before it;
                    // position values are later shifted by it.
                    if (i == currentWindowIndex) {
                        windowPositionInPeriodUs = durationUs
                    }
                    timeline.getWindow(i, window)
                    // A window of unknown duration stops the sum; canShowMultiWindowTimeBar rules
                    // this out in multi-window mode, which the assertion checks.
                    if (window.durationUs == C.TIME_UNSET) {
                        Assertions.checkState(!multiWindowTimeBar)
                        break
                    }
                    var j = window.firstPeriodIndex
                    while (j <= window.lastPeriodIndex) {
                        timeline.getPeriod(j, period)
                        val periodAdGroupCount = period.adGroupCount
                        for (adGroupIndex in 0 until periodAdGroupCount) {
                            var adGroupTimeInPeriodUs = period.getAdGroupTimeUs(adGroupIndex)
                            // A post-roll group at end of source is placed at the period's
                            // duration; when that is unknown too, the group gets no marker.
                            if (adGroupTimeInPeriodUs == C.TIME_END_OF_SOURCE) {
                                if (period.durationUs == C.TIME_UNSET) {
                                    continue
                                }
                                adGroupTimeInPeriodUs = period.durationUs
                            }
                            // Ad times are turned into window time and kept only when within the
                            // window: a group at 5 s in a period starting 2 s into the window
                            // lands at 7 s.
                            val adGroupTimeInWindowUs = adGroupTimeInPeriodUs + period.getPositionInWindowUs()
                            if (adGroupTimeInWindowUs >= 0 && adGroupTimeInWindowUs <= window.durationUs) {
                                // The buffers grow by doubling, 0 to 1 to 2 to 4, so each marker
                                // append is amortized constant time.
                                if (adGroupCount == adGroupTimesMs.size) {
                                    val newLength = if (adGroupTimesMs.isEmpty()) 1 else adGroupTimesMs.size * 2
                                    adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, newLength)
                                    playedAdGroups = Arrays.copyOf(playedAdGroups, newLength)
                                }
                                // Markers are offset by the durations of earlier windows so they
                                // line up on a multi-window bar.
                                adGroupTimesMs[adGroupCount] = Util.usToMs(durationUs + adGroupTimeInWindowUs)
                                playedAdGroups[adGroupCount] = period.hasPlayedAdGroup(adGroupIndex)
                                adGroupCount++
                            }
                        }
                        j++
                    }
                    durationUs += window.durationUs
                    i++
                }
            }
            duration = Util.usToMs(durationUs)
            val windowPositionInPeriodMs: Long = Util.usToMs(windowPositionInPeriodUs)
            // During an ad, the bar shows the content position with no buffered lead.
            if (player!!.isPlayingAd()) {
                position = windowPositionInPeriodMs + player!!.getContentPosition()
                bufferedPosition = position
            } else {
                position = windowPositionInPeriodMs + player!!.getCurrentPosition()
                bufferedPosition = windowPositionInPeriodMs + player!!.getBufferedPosition()
            }
            if (timeBar != null) {
                // Extra markers are copied after the timeline's ones, growing the buffers to the
                // exact total when short.
                val extraAdGroupCount = extraAdGroupTimesMs.size
                val totalAdGroupCount = adGroupCount + extraAdGroupCount
                if (totalAdGroupCount > adGroupTimesMs.size) {
                    adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, totalAdGroupCount)
                    playedAdGroups = Arrays.copyOf(playedAdGroups, totalAdGroupCount)
                }
                System.arraycopy(extraAdGroupTimesMs, 0, adGroupTimesMs, adGroupCount, extraAdGroupCount)
                System.arraycopy(extraPlayedAdGroups, 0, playedAdGroups, adGroupCount, extraAdGroupCount)
                timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, totalAdGroupCount)
            }
        }
        // Duration text is refreshed even when no player is set, then showing zero.
        durationView?.text = Util.getStringForTime(formatBuilder, formatter, duration)

        if (positionView != null && !scrubbing) {
            // Content DVR shows a negative-style time: zero at the live edge, else the position.
            if (isPlayingContentDVR) {
                if (isPlayingLiveDVR){
                    positionView?.text = VLUtils.getStringForNegativeTime(formatBuilder, formatter, 0L)
                }else{
                    positionView?.text = VLUtils.getStringForNegativeTime(formatBuilder, formatter, position)
                }
            } else {
                positionView?.text = Util.getStringForTime(formatBuilder, formatter, position)
            }
        }

        val currentActivity  = context

        // The view's context receives the computed duration and position on each pass when it
        // implements the listener.
        if (currentActivity is VLPlayerCustomEventListener) {
            currentActivity.onPlayerViewVisible(duration, position)
        }

        if (timeBar != null) {


            // Live DVR pins the bar at the end of the last-read window; content DVR shifts both
            // marks back 5000 ms, so position 65000 is drawn at 60000.
            if (isPlayingLiveDVR) {
                timeBar.setPosition(window.durationMs)
                timeBar.setBufferedPosition(window.durationMs)
                timeBar.setDuration(duration)
            } else if (isPlayingContentDVR) {
                timeBar.setPosition(position - 5000)
                timeBar.setBufferedPosition(bufferedPosition - 5000)
                timeBar.setDuration(duration)
            } else {
                timeBar.setPosition(position)
                timeBar.setBufferedPosition(bufferedPosition)
                timeBar.setDuration(duration)
            }

        }

        // Publishes the position to shared player state on every pass, including the zero values
        // used when no player is set.
        VLPlayer.PlayerState.currentPlayingPosition = position

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        val playbackState = if (player == null) Player.STATE_IDLE else player!!.getPlaybackState()
        // Idle or ended states stop the refresh loop; any earlier pending update was removed just
        // above.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            var delayMs: Long
            if (player!!.isPlaying() && playbackState == Player.STATE_READY) {
                // While playing, the next update aims at the next whole second of position: at
                // 12850 ms, 1000 − 850 gives 150, under 200, so 1150 ms is used to skip a
                // near-instant tick.
                delayMs = 1000 - position % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            } else {
                delayMs = 1000
            }
            postDelayed(updateProgressAction, delayMs)
        }
    }

    /**
     * The repeat button is hidden when no mode is allowed, shown disabled without a player, and
     * otherwise gets the icon and description for the current mode.
     */
    private fun updateRepeatModeButton() {
        if (!isVisible || !isViewAttachedToWindow) {
            return
        }
        if (repeatToggleButton != null) {
            if (repeatToggleModes == RepeatModeUtil.REPEAT_TOGGLE_MODE_NONE) {
                repeatToggleButton.visibility = View.GONE;
                return
            }
            if (player == null) {
                setButtonEnabled(false, repeatToggleButton)
                return
            }
            setButtonEnabled(true, repeatToggleButton)
            when (player!!.repeatMode) {
                Player.REPEAT_MODE_OFF -> {
                    repeatToggleButton.setImageDrawable(repeatOffButtonDrawable)
                    repeatToggleButton.contentDescription = repeatOffButtonContentDescription
                }
                Player.REPEAT_MODE_ONE -> {
                    repeatToggleButton.setImageDrawable(repeatOneButtonDrawable)
                    repeatToggleButton.contentDescription = repeatOneButtonContentDescription
                }
                Player.REPEAT_MODE_ALL -> {
                    repeatToggleButton.setImageDrawable(repeatAllButtonDrawable)
                    repeatToggleButton.contentDescription = repeatAllButtonContentDescription
                }
            }
            repeatToggleButton.visibility = View.VISIBLE
        }
    }

    /**
     * Recomputed whenever the timeline changes or the multi-window request changes; without a
     * player the old value stays.
     */
    private fun updateTimeBarMode() {
        if (player == null) {
            return
        }
        multiWindowTimeBar = showMultiWindowTimeBar && canShowMultiWindowTimeBar(player!!.getCurrentTimeline(), window)
    }

    /**
     * Disables or re-enables the playback controls' auto-hide timeout.
     *
     * @param disabled True to disable the playback controls' auto-hide feature, false otherwise.
     */
    fun disableAutoHide(disabled: Boolean) {
        // Re-enabling restarts the full timeout rather than resuming the remainder.
        if (disabled) {
            removeCallbacks(hideAction)
        } else {
            hideAfterTimeout()
        }
    }

    /**
     * Media keys are handled first; anything not consumed goes to the normal view dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    /**
     * Returns true for every handled media key, including key-up events, so they are consumed even
     * when only ACTION_DOWN acts.
     */
    fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (player == null || !isHandledMediaKey(keyCode)) {
            return false
        }
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward()  
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind()
            } else if (event.repeatCount == 0) {
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> controlDispatcher.dispatchSetPlayWhenReady(player!!, !player!!.isPlaying)
                    KeyEvent.KEYCODE_MEDIA_PLAY -> controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> controlDispatcher.dispatchSetPlayWhenReady(player!!, false)
                    KeyEvent.KEYCODE_MEDIA_NEXT -> next()
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> previous()
                }
            }
        }
        return true
    }

    /**
     * With animation, GONE is applied only when the animation ends, and the listener is notified
     * then; the pending callbacks and deadline are still cleared at once. A view already hidden
     * returns before that clearing.
     */
    fun hide() {
        // With animation, GONE is applied only when the animation ends, and the listener is
        // notified then.
        if (animatePlaybackControlsEnable) {
            if (!isVisible) {
                return
            }
            val zoom_in_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            startAnimation(zoom_in_animation)

            zoom_in_animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    val hide_anim = AnimationUtils.loadAnimation(context, R.anim.hide_anim)
                    startAnimation(hide_anim)

                    visibility = View.GONE
                    visibilityListener?.onVisibilityChange(visibility)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

        } else {
            if (!isVisible) {
                return
            }
            visibility = View.GONE
            visibilityListener?.onVisibilityChange(visibility)
        }
        removeCallbacks(updateProgressAction)
        removeCallbacks(hideAction)
        hideAtMs = C.TIME_UNSET
    }

    /**
     * An id of zero keeps the current view; otherwise the one found by that id replaces it.
     */
    fun initCustomizeView(durationViewId: Int,positionViewId: Int){
        if (durationViewId != 0) {
            durationView = findViewById(durationViewId)
        }
        if (positionViewId != 0) {
            positionView = findViewById(positionViewId)
        }
    }

    /**
     * True when the live label is visible; in content DVR, it also needs the live-edge flag, so a
     * visible label after scrubbing back reads false.
     */
    val isLive: Boolean
        get() {
            var dvrOrLiveSession = true
            if (isPlayingContentDVR) {
                dvrOrLiveSession = isPlayingLiveDVR
            }
            return live != null && live.getVisibility() == View.VISIBLE && dvrOrLiveSession
        }

    val isVisible: Boolean
        get() {
        return visibility == View.VISIBLE
    }

    fun lockButtonEnable(lockEnable: Boolean) {
        this.lockEnable = lockEnable
    }

    /**
     * Resumes a hide that was scheduled while detached: with hideAtMs 10000 and uptime 7000 it
     * posts in 3000 ms, and an expired deadline hides at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isViewAttachedToWindow = true
        if (hideAtMs != C.TIME_UNSET) {
            val delayMs = hideAtMs - SystemClock.uptimeMillis()
            if (delayMs <= 0) {
                hide()
            } else {
                postDelayed(hideAction, delayMs)
            }
        }
        updateAll()
    }

    /**
     * Pending progress and hide callbacks are dropped; hideAtMs is kept so reattachment can resume
     * the countdown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isViewAttachedToWindow = false
        removeCallbacks(updateProgressAction)
        removeCallbacks(hideAction)
    }

    /**
     * Content DVR seeks through the time bar path with C.TIME_UNSET; other streams call
     * seekToDefaultPosition on the player directly, not through the dispatcher.
     */
    fun seekToLivePosition(){
        if (isPlayingContentDVR){
            seekToTimeBarPosition(C.TIME_UNSET)
        }else{
            player?.seekToDefaultPosition()
        }
    }

    fun setControlDispatcher(controlDispatcher: ControlDispatcher?) {
        this.controlDispatcher = controlDispatcher ?: DEFAULT_CONTROL_DISPATCHER
    }

    /**
     * Tints play, pause, fast-forward and rewind with the parsed color and tints the fullscreen
     * background, then stores the color string. All five views must exist and be ImageButtons;
     * parseColor throws on an unparseable string.
     */
    fun setControllerColorTheme(color: String) {
        val normalIconColor = Color.parseColor(color)
        (playButton as ImageButton).setColorFilter(normalIconColor, PorterDuff.Mode.SRC_ATOP)
        (pauseButton as ImageButton).setColorFilter(normalIconColor,PorterDuff.Mode.SRC_ATOP)
        (fastForwardButton as ImageButton).setColorFilter(normalIconColor,PorterDuff.Mode.SRC_ATOP)
        (rewindButton as ImageButton).setColorFilter(normalIconColor,PorterDuff.Mode.SRC_ATOP)
        fullscreenButton!!.let {
            val colorStateList = ColorStateList.valueOf(normalIconColor)
            ViewCompat.setBackgroundTintList(it, colorStateList)
        }
        setColorsPrefs.edit().putString(context.getString(R.string.icon_color_key),color).apply()

    }

    /**
     * Looks the four transport views up by id again and passes each with the color to TvUtils.
     */
    fun setControllerfocusColor(color: String) {
        val image_play: ImageView? = findViewById(UiR.id.exo_play)
        TvUtils.setImageColorFilter(image_play, null, context,
            false, color)
        val image_pause: ImageView? = findViewById(UiR.id.exo_pause)
        TvUtils.setImageColorFilter(image_pause, null, context,
            false, color)
        val image_rewind: ImageView? = findViewById(UiR.id.exo_rew)
        TvUtils.setImageColorFilter(image_rewind, null, context,
            false, color)
        val image_fastForward: ImageView? = findViewById(UiR.id.exo_ffwd)
        TvUtils.setImageColorFilter(image_fastForward, null, context,
            false, color)
    }

    /**
     * Null times clear both marker arrays; otherwise played flags must be non-null and the same
     * length, then the bar redraws at once.
     */
    fun setExtraAdGroupMarkers(extraAdGroupTimesMs: LongArray?, extraPlayedAdGroups: BooleanArray?) {
        if (extraAdGroupTimesMs == null) {
            this.extraAdGroupTimesMs = LongArray(0)
            this.extraPlayedAdGroups = BooleanArray(0)
        } else {
            Assertions.checkArgument(extraAdGroupTimesMs.size == extraPlayedAdGroups!!.size)
            this.extraAdGroupTimesMs = extraAdGroupTimesMs
            this.extraPlayedAdGroups = extraPlayedAdGroups
        }
        updateProgress()
    }

    /**
     * Both step setters refresh navigation so the matching button's enabled state follows the new
     * value.
     */
    fun setFastForwardIncrementMs(fastForwardMs: Int) {
        this.fastForwardMs = fastForwardMs
        updateNavigation()
    }

    fun setLiveContentStartDateTime(liveContentStartDateTime: Long?) {
        this.liveContentStartDateTime = liveContentStartDateTime
    }

    fun setLiveContentStartOverTime(liveContentStartOverTime: Long) {
        this.liveContentStartOverTime = liveContentStartOverTime
    }

    /**
     * Always makes the time bar visible; a true argument makes it non-focusable, false focusable.
     */
    fun setLiveTimeBarFireTv(focusDisabled: Boolean){
        (timeBar as View?)?.visibility = View.VISIBLE
        if (focusDisabled){
            (timeBar as View?)?.isFocusable = false
        }else{
            (timeBar as View?)?.isFocusable = true
        }
    }

    fun setRewindIncrementMs(rewindMs: Int) {
        this.rewindMs = rewindMs
        updateNavigation()
    }

    /**
     * The effective mode is recomputed immediately but takes effect on the next progress update.
     */
    fun setShowMultiWindowTimeBar(showMultiWindowTimeBar: Boolean) {
        this.showMultiWindowTimeBar = showMultiWindowTimeBar
        updateTimeBarMode()
    }

    /**
     * Both texts are recolored when durationView exists, which then also requires positionView;
     * the color is stored either way.
     */
    fun setTextColorTheme(color: String) {
        val normalTextColor = Color.parseColor(color)
        if (durationView != null) {
            durationView!!.setTextColor(normalTextColor)
            positionView!!.setTextColor(normalTextColor)
        }
        setColorsPrefs.edit().putString(context.getString(R.string.text_color_key),color).apply()
    }

    fun setVideoPlayerView(videoPlayerView: VLPlayerView) {
        this.videoPlayerView = videoPlayerView
    }

    fun setVisibilityListener(visibilityListener: VisibilityListener?) {
        this.visibilityListener = visibilityListener
    }

    /**
     * Shows the controls, refreshes everything and focuses play or pause; an already visible view
     * only gets its timeout reset.
     */
    fun show() {
      // While the player is force-paused the controls cannot be shown, and the timeout is not
      // reset either.
      if (VLPlayer.forcePause){
          return
      }

        if (animatePlaybackControlsEnable) {
            if (!isVisible) {
                visibility = View.VISIBLE
                val zoom_out_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
                startAnimation(zoom_out_animation)
                visibilityListener?.onVisibilityChange(visibility)
                updateAll()
                requestPlayPauseFocus()
            }
        } else {
            if (!isVisible) {
                visibility = View.VISIBLE
                visibilityListener?.onVisibilityChange(visibility)
                updateAll()
                requestPlayPauseFocus()
            }
        }

        // Call hideAfterTimeout even if already visible to reset the timeout.
        hideAfterTimeout()
    }

    /** Listener to be notified about changes of the visibility of the UI control.  */
    interface VisibilityListener {
        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility. Either [View.VISIBLE] or [View.GONE].
         */
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * Dispatches operations to the player.
     *
     *
     * An implementation can intercept player commands and operate on the player or modify them
     * before passing them to the player.
     */
    interface ControlDispatcher {
        /**
         * Dispatches a [Player.seekTo] operation.
         *
         * @param player The player to which the operation should be dispatched.
         * @param windowIndex The index of the window.
         * @param positionMs The seek position.
         * @return True if the operation was dispatched. False if suppressed.
         */
        fun dispatchSeekTo(player: Player?, windowIndex: Int, positionMs: Long): Boolean

        /**
         * Dispatches a [Player.setPlayWhenReady] operation.
         *
         * @param player The player to which the operation should be dispatched.
         * @param playWhenReady Whether playback should proceed when ready.
         * @return True if the operation was dispatched. False if suppressed.
         */
        fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean

        /**
         * Dispatches a [Player.setRepeatMode] operation.
         *
         * @param player The player to which the operation should be dispatched.
         * @param repeatMode The repeat mode.
         * @return True if the operation was dispatched. False if suppressed.
         */
        fun dispatchSetRepeatMode(player: Player, repeatMode: Int): Boolean
    }

    /**
     * Routes player events, clicks and scrub events back into the outer view's update and seek
     * methods.
     */
    private inner class ComponentListener : Player.Listener, View.OnClickListener, TimeBar.OnScrubListener {

        /**
         * Updates only the position text while dragging; the seek happens on stop.
         */
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            val view = positionView
            if (view != null) {
                view.text = if (isPlayingContentDVR){
                    Log.d("DVR_Test","onScrubStart")
                    if (isPlayingLiveDVR){
                        VLUtils.getStringForNegativeTime(formatBuilder,formatter,0)
                    }else{
                        VLUtils.getStringForNegativeTime(formatBuilder,formatter,position)
                    }
                }else{
                    Util.getStringForTime(formatBuilder, formatter, position)
                }
            }
        }

        /**
         * Stops auto-hide for the drag and blocks progress updates from overwriting the text. In
         * content DVR, it leaves the live edge and greys the label, so the text shows the scrub
         * position.
         */
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            removeCallbacks(hideAction)
            scrubbing = true
            if (positionView != null) {
                val text = if (isPlayingContentDVR){
                    Log.d("DVR_Test","onScrubStart")
                    isPlayingLiveDVR = false
                    if (live != null) {
                        live.background.setTint(Color.GRAY)
                    }

                    if (isPlayingLiveDVR){
                        if (positionView != null) VLUtils.getStringForNegativeTime(formatBuilder,formatter,0) else return
                    }else{
                        if (positionView != null) VLUtils.getStringForNegativeTime(formatBuilder,formatter,position) else return
                       }
                }else{
                    if (positionView != null) Util.getStringForTime(formatBuilder, formatter, position) else return
                }
                positionView?.text = text
            }
        }

        /**
         * Seeks only for a scrub that was not canceled, then restarts the auto-hide timer; content
         * DVR stays off the live edge.
         */
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            scrubbing = false
            if (!canceled && player != null) {
                seekToTimeBarPosition(position)
            }
            hideAfterTimeout()
            if (isPlayingContentDVR){
                isPlayingLiveDVR = false
            }
        }

        /**
         * On TV, a state change puts focus back on the time bar when isTimeBarFocus is set,
         * instead of refreshing play/pause.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            if(Util.isTv(context)){
                if (isTimeBarFocus){
                    (timeBar as View?)?.requestFocus()
                }
            }else{
                updatePlayPauseButton()
            }
            updateProgress()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {
            updatePlayPauseButton()
        }

        /**
         * Repeat changes can alter navigation too, since next and previous depend on neighbouring
         * windows.
         */
        override fun onRepeatModeChanged(repeatMode: Int) {
            updateRepeatModeButton()
            updateNavigation()
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            updateNavigation()
            updateProgress()
        }

        /**
         * The time bar mode is updated before progress so the new timeline is measured in the
         * right mode.
         */
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updateNavigation()
            updateTimeBarMode()
            updateProgress()
        }

        /**
         * Clicks with no player only reset the auto-hide timer.
         */
        override fun onClick(view: View) {
            if (player != null) {
                if (nextButton === view) {
                    next()
                } else if (previousButton === view) {
                    previous()
                } else if (fastForwardButton === view) {
                      fastForward()
                } else if (rewindButton === view) {
                    rewind()
                } else if (playButton === view) {
                    // Play on a live stream first seeks window 0 to C.TIME_UNSET through the
                    // dispatcher, then resumes.
                    if (isLive) {
                        controlDispatcher.dispatchSeekTo(player,0,C.TIME_UNSET)
                    }
                    controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
                    // Play and pause clicks also report a resume or pause beacon through the ads
                    // polling utility.
                    MediaTailorAdsPollingUtil.callBeaconEvent("resume")
                    updatePlayPauseButton()

                } else if (pauseButton === view) {
                    controlDispatcher.dispatchSetPlayWhenReady(player!!, false)
                    MediaTailorAdsPollingUtil.callBeaconEvent("pause")
                    updatePlayPauseButton()

                } else if (repeatToggleButton === view) {
                    controlDispatcher.dispatchSetRepeatMode(player!!, RepeatModeUtil.getNextRepeatMode(player!!.repeatMode, repeatToggleModes))
                }
            }
            // Every click, handled or not, restarts the auto-hide countdown.
            hideAfterTimeout()
        }
    }

    /**
     * Defaults for the steps, timeout and repeat modes, the pass-through dispatcher and helpers
     * used by the view. DEFAULT_SHOW_TIMEOUT_MS is a var, so changing it affects views built
     * afterwards. DEFAULT_REPEAT_TOGGLE_MODES equals REPEAT_TOGGLE_MODE_NONE in value, so the
     * repeat button stays GONE unless an attribute or the setter allows modes.
     */
    companion object {
        /**
         * The default fast forward increment, in milliseconds.
         */
        const val DEFAULT_FAST_FORWARD_MS = 10000

        /**
         * The maximum number of windows that can be shown in a multi-window time bar.
         */
        const val MAX_WINDOWS_FOR_MULTI_WINDOW_TIME_BAR = 100

        /**
         * The default repeat toggle modes.
         */
        const val DEFAULT_REPEAT_TOGGLE_MODES = Player.REPEAT_MODE_OFF

        /**
         * The default rewind increment, in milliseconds.
         */
        const val DEFAULT_REWIND_MS = 10000

        /**
         * The default show timeout, in milliseconds.
         */
        var DEFAULT_SHOW_TIMEOUT_MS = 5000

        /**
         * A [ControlDispatcher] that dispatches operations to the player without modification.
         */
        val DEFAULT_CONTROL_DISPATCHER: ControlDispatcher = object : ControlDispatcher {
            // Calls through to the player and always reports success, so seekTo never takes the
            // refresh fallback; it requires a non-null player.
            override fun dispatchSeekTo(player: Player?, windowIndex: Int, positionMs: Long): Boolean {
                player!!.seekTo(windowIndex, positionMs)
                return true
            }

            override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
                player.setPlayWhenReady(playWhenReady)
                return true
            }

            override fun dispatchSetRepeatMode(player: Player, repeatMode: Int): Boolean {
                player.setRepeatMode(repeatMode)
                return true
            }
        }

        /**
         * Registers the module name with media3's library info when the companion initializes.
         */
        init {
            MediaLibraryInfo.registerModule("goog.exo.ui")
        }
        /**
         * The maximum position for which [previous] seeks to the previous
         * window, in milliseconds.
         */
        private const val MAX_POSITION_FOR_SEEK_TO_PREVIOUS: Long = 3000

        /**
         * Allows a multi-window bar for up to 100 windows, each of known duration; it overwrites
         * the window passed in as scratch.
         */
        private fun canShowMultiWindowTimeBar(timeline: Timeline, window: Timeline.Window): Boolean {
            if (timeline.getWindowCount() > MAX_WINDOWS_FOR_MULTI_WINDOW_TIME_BAR) {
                return false
            }
            val windowCount = timeline.getWindowCount()
            for (i in 0 until windowCount) {
                if (timeline.getWindow(i, window).durationUs == C.TIME_UNSET) {
                    return false
                }
            }
            return true
        }

        /**
         * Reads the repeat_toggle_modes attribute, keeping currentModes when it is absent.
         */
        @RepeatModeUtil.RepeatToggleModes
        private fun getRepeatToggleModes(a: TypedArray, currentModes: Int): Int {
            return a.getInt(UiR.styleable.LegacyPlayerControlView_repeat_toggle_modes, currentModes)
        }

        /**
         * Lists the seven media keys handled by dispatchMediaKeyEvent; any other key is passed on.
         */
        @SuppressLint("InlinedApi")
        private fun isHandledMediaKey(keyCode: Int): Boolean {
            return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS

        }
    }
}
