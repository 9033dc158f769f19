/*
 * A FrameLayout that plays streams through an IVS MediaPlayer on a SurfaceView, draws its own
 * playback controls and captions, and can run IMA ads through that same player before content.
 * Callers are expected to construct it, then call initView, then initPlayer (which wires the
 * controls through initControls), then addPlayerListener and playerLoadStream; the surface
 * callbacks attach and detach the player's output as the SurfaceView lives and dies. Two
 * main-looper handlers drive the UI: one hides the controls 5 s after they are shown, and one
 * repeats updateProgress every 200 ms while the view is attached. When currentAdTagUrl is set,
 * playerLoadStream requests ads instead of loading content; ad media is loaded into the shared
 * player, and resumeContentAfterAdPlayback reloads contentUrl when IMA hands control back.
 */
package com.vl.viewlift.playersdk.views.ivs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.MediaPlayer
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.TextCue
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.IVSPlaybackControlView

import java.util.Formatter
import java.util.Locale

/**
 * Implements SurfaceHolder.Callback to hand the drawing surface to the player, and
 * QualityClickListener to receive choices from the quality sheet opened by handleIVSSetting.
 */
class IVSVLPlayer @JvmOverloads constructor(
  private val mContext: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(
  mContext, attrs, defStyleAttr
), SurfaceHolder.Callback, PlayerQualitySheetDialog.QualityClickListener {

  private val TAG = "IVSVLPlayer"
  /**
   * Video dimensions used to fit the surface; they stay 0 until a caller sets them, and fitting is
   * skipped while either is 0.
   */
  var videoWidth = 0
  var videoHeight = 0
  /**
   * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var surfaceView: SurfaceView
    private set
  private lateinit var captionView: TextView
  /**
   * Null until initPlayer runs; many methods below dereference it with !! and throw before then.
   */
  private var player: MediaPlayer? = null
  private var playerListener: Player.Listener? = null
  /**
   * Delay in milliseconds before shown controls are hidden again.
   */
  private val DEFAULT_SHOW_TIMEOUT_MS = 5000L
  /**
   * Set by loadAd and cleared by resumeContentAfterAdPlayback; while true the controls are kept
   * hidden and getAdProgress reports real progress.
   */
  private var isAdPlaying = false
  var currentAdTagUrl: String? = null
  private var playerControlsRoot: ConstraintLayout? = null
  private var playButtonView: ImageView? = null
  private var rew: AppCompatImageButton? = null
  private var fwd: AppCompatImageButton? = null
  private var seek_bar: SeekBar? = null
  private var tv_progress_text: TextView? = null
  private var tv_duration_text: TextView? = null
  var visibilityListener: VisibilityListener? = null
  private var visibilityHandler: Handler? = null
  private var positionHandler: Handler? = null
  private var live: TextView? = null
  /**
   * The user's caption choice; setCaptionView reveals incoming captions only while this is true.
   */
  private var isCaptionActive = true
  private var close_caption_button: View? = null

  @Suppress("UNUSED_PARAMETER")
  private val videoAdPlayer: VideoAdPlayer = object : VideoAdPlayer {
    override fun getAdProgress(): VideoProgressUpdate {
      val mediaPlayer = player
      // Real progress is reported only during an ad with a known duration; for example position
      // 3000 and duration 15000 give VideoProgressUpdate(3000, 15000), otherwise
      // VIDEO_TIME_NOT_READY.
      return if (mediaPlayer != null && isAdPlaying && mediaPlayer.duration > 0) {
        VideoProgressUpdate(mediaPlayer.position, mediaPlayer.duration)
      } else VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
      Log.d("ads VideoAdPlayer: ", "loadAd  ${adMediaInfo.url}")
      // Replaces whatever stream the player holds and starts it at once rather than waiting for
      // playAd; throws if initPlayer has not run.
      player!!.load(Uri.parse(adMediaInfo.url))
      play()
      isAdPlaying = true
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
      Log.d("ads VideoAdPlayer: ", "playAd  ${adMediaInfo.url}")
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
      Log.d("ads VideoAdPlayer: ", " pauseAd  ${adMediaInfo.url}")
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
      Log.d("ads VideoAdPlayer: ", " stopAd  ${adMediaInfo.url}")
    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
      Log.d("ads VideoAdPlayer: ", "addCallback  ")
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
      Log.d("ads VideoAdPlayer: ", "removeCallback  ")
    }

    override fun release() {
    }

    override fun getVolume(): Int {
      return 0
    }
  }
  /**
   * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED; while set, the content
   * progress provider reports not ready.
   */
  private var isAdDisplayed = false
  private var sdkFactory: ImaSdkFactory? = null
  private var adsLoader: AdsLoader? = null
  private var adsManager: AdsManager? = null
  private var contentProgressProvider: ContentProgressProvider? = null
  private var controller: IVSPlaybackControlView? = null
  var contentUrl: String? = null
  /**
   * Defaults to the built-in layout; the init block may replace it with a stored preference.
   */
  private var controllerLayoutId: Int = R.layout.ivs_player_view
  /**
   * Time in seconds passed to IMA rendering settings and also turned into a seek target; with the
   * default -1.0 the seek target is -1000.
   */
  private var playAdsAfterTime: Double = -1.0
  private val formatBuilder = StringBuilder()
  private val formatter = Formatter(formatBuilder, Locale.getDefault())

  init {
    // Reads an int layout id from private shared preferences whose file and key names come from
    // string resources; the field value is kept if the key is missing.
    val config = context.getSharedPreferences(
      context.getString(R.string.p_view_pref_name), Context.MODE_PRIVATE
    )
    controllerLayoutId = config.getInt(
      context.getString(R.string.p_view_key), controllerLayoutId
    )

    // The built-in layout is always inflated into this view, whatever the preference says.
    val root = LayoutInflater.from(mContext)
      .inflate(R.layout.ivs_player_view, this)
    // For any other stored layout, the placeholder is swapped for an IVSPlaybackControlView at the
    // same child index with the placeholder's layout params, so its position in the parent is
    // unchanged. The controller field is declared earlier and is still null here, so a new control
    // view is always created.
    if (controllerLayoutId != R.layout.ivs_player_view) {
      val parent = root.findViewById<View>(R.id.controller_placeholder)
      if (controller == null) {
        this.controller = IVSPlaybackControlView(context, null, 0, attrs)
        controller!!.layoutParams = parent.layoutParams
      }
      val parentGroup = parent.parent as ViewGroup
      val placeholderIndex = parentGroup.indexOfChild(parent)
      parentGroup.removeView(parent)
      parentGroup.addView(controller, placeholderIndex)
    }

  }

  /**
   * Must run after construction and before any caption click or setCaptionView, since captionView
   * is lateinit.
   */
  fun initView() {
    surfaceView = findViewById(R.id.surface_view)
    surfaceView.holder.addCallback(this)
    surfaceView.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
      // Only a new size is fitted: the fit lays the surface out again, which calls this once more.
      if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) surfaceView.post {
        // The fit runs after the layout pass through post, and is skipped until the video size is
        // known.
        if (videoWidth > 0 && videoHeight > 0) {
          VLUtils.fitSurfaceToView(
            surfaceView,
            videoWidth,
            videoHeight
          )
        }
      }
    }

    captionView = findViewById(R.id.captionView)
    captionView.setBackgroundColor(Color.BLACK)
    captionView.setTextColor(Color.WHITE)
    captionView.typeface = Typeface.MONOSPACE
    captionView.textAlignment = TEXT_ALIGNMENT_CENTER
  }

  /**
   * Creates the player and then wires the controls, so the play, seek and quality actions have a
   * player to act on.
   */
  fun initPlayer() {
    player = MediaPlayer(mContext)
    initControls()
  }

  /**
   * The listener is registered only when a player exists, so this must follow initPlayer; passing
   * null while a player exists throws at the !!.
   */
  fun addPlayerListener(playerListener: Player.Listener?) {
    this.playerListener = playerListener
    player?.addListener(this.playerListener!!)
  }

  /**
   * Passing true cancels any pending show or hide, leaving the controls as they are; false calls
   * show(true), which schedules a new hide. Needs initControls to have created visibilityHandler.
   */
  fun disableAutoHide(disable: Boolean) {
    if (disable) {
      visibilityHandler!!.removeMessages(INVISIBLE)
      visibilityHandler!!.removeMessages(VISIBLE)
    } else {
      show(true)
    }
  }

  fun initControls() {
    playerControlsRoot = findViewById(R.id.player_controls_root)
    playButtonView = findViewById(ControlIds.playButton)
    rew = findViewById(ControlIds.rewindButton)
    fwd = findViewById(ControlIds.forwardButton)

    // Set listeners for the buttons etc.
    if (playButtonView != null) {
      playButtonView!!.visibility = VISIBLE
      playButtonView!!.setImageResource(R.drawable.ic_play_24dp)
      // Toggles on the player's current state; updateProgress also resets this icon on every tick.
      playButtonView!!.setOnClickListener {
        if (player!!.state == Player.State.PLAYING) {
          playButtonView?.setImageResource(R.drawable.ic_play_24dp)
          pause()
        } else {
          playButtonView?.setImageResource(R.drawable.ic_pause_24dp)
          play()
        }
      }
    }
    // Rewinds 10 s without going below 0: position 25000 seeks to 15000, position 7000 seeks to 0.
    rew?.setOnClickListener {
      player?.let { mediaPlayer ->
        mediaPlayer.seekTo(
          if (mediaPlayer.position >= 10000) mediaPlayer.position - 10000 else 0
        )
      }
    }
    // Skips 10 s without passing the end: position 55000 with duration 60000 seeks to 60000.
    fwd?.setOnClickListener {
      player?.let { mediaPlayer ->
        mediaPlayer.seekTo(
          if (mediaPlayer.position + 10000 < mediaPlayer.duration) mediaPlayer.position + 10000 else mediaPlayer.duration
        )
      }
    }

    // Set create our UI message handlers and the listener for the seek bar
    visibilityHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
      // msg.what carries the visibility to apply to the controls
      visibilityListener?.onVisibilityChange(msg.what)
      playerControlsRoot?.visibility = msg.what
      return@Callback true
    })
    // Any message runs updateProgress, which queues the next what=0 message; returning false lets
    // the Handler's own handleMessage also run.
    positionHandler = Handler(Looper.getMainLooper(), Handler.Callback {
      updateProgress()
      return@Callback false
    })
    seek_bar = findViewById(R.id.seek_bar)
    seek_bar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Seeks only on user drags inside the duration; progress set by updateProgress arrives
        // with fromUser false and does not seek.
        if (player != null && fromUser && player!!.duration > 0 && progress <= player!!.duration) player!!.seekTo(
          progress.toLong()
        )
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}
      override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
    tv_progress_text = findViewById(R.id.exo_position)
    tv_duration_text = findViewById(R.id.exo_duration)
    live = findViewById(R.id.live)

    close_caption_button = findViewById(R.id.caption_button)
    close_caption_button?.setOnClickListener {
      // The current caption visibility decides the toggle direction.
      this.handleCaptionVisibility(captionView.visibility)
    }

    // Finally, reveal the controls UI
    show(true)
  }

  /**
   * VISIBLE hides the captions; any other value, INVISIBLE or GONE, shows them. The choice is kept
   * in isCaptionActive, and the button's checked state is synced only when it is a ToggleButton.
   */
  fun handleCaptionVisibility(captionVisibility: Int) {
    when (captionVisibility) {
      VISIBLE -> {
        captionView.visibility = INVISIBLE
        (close_caption_button as? ToggleButton)?.isChecked = false
        isCaptionActive = false
      }
      else -> {
        isCaptionActive = true
        captionView.visibility = VISIBLE
        (close_caption_button as? ToggleButton)?.isChecked = true
      }
    }
  }

  /**
   * Opens the sheet with the player's current quality list; the context must be a FragmentActivity
   * or the cast throws ClassCastException.
   */
  fun handleIVSSetting(exSettingTV: AppCompatTextView?) {
    exSettingTV?.setOnClickListener {
      PlayerQualitySheetDialog.newInstance(player!!.qualities, this)
        .show((mContext as FragmentActivity).supportFragmentManager, PlayerQualitySheetDialog.TAG)
    }
  }

  /**
   * "Auto" in any letter case turns on automatic quality; any other name pins a fixed quality.
   */
  override fun onItemClick(qualityName: String) {
    if (qualityName.equals("Auto", ignoreCase = true)) {
      player!!.setAutoQualityMode(true)
    } else {
      player!!.quality = getSelectedQuality(qualityName)
    }
  }

  /**
   * Matches names case-insensitively; with no match it returns the quality in use, so onItemClick
   * reassigns the current one.
   */
  fun getSelectedQuality(selectedQuality: String?): Quality {
    return player!!.qualities.firstOrNull {
      it.name.equals(selectedQuality, ignoreCase = true)
    } ?: return player!!.quality
  }

  /**
   * A touch-down toggles the controls and is consumed only when both the controls and the player
   * exist; every other event returns false.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (playerControlsRoot != null && player != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
      if (playerControlsRoot!!.visibility != View.VISIBLE) {
        // Show the controls (which will trigger a hide automatically)
        show(true)
      } else {
        // Cancel the timer for hiding the controls and hide them now
        show(false)
      }
      return true
    }
    return false
  }

  fun updateSurface(surface: Surface?) {
    player?.setSurface(surface)
  }

  /**
   * Does nothing before initControls finds the controls root. During an ad the controls are always
   * hidden, and the listener is told the resulting visibility in every case.
   */
  fun show(showControls: Boolean) {
    if (playerControlsRoot != null) {
      // Cancel any pending visibility change before applying the new one
      visibilityHandler!!.removeMessages(INVISIBLE)
      visibilityHandler!!.removeMessages(VISIBLE)

      // Controls are only shown outside of ad playback
      if (showControls && !isAdPlaying) {
        playerControlsRoot!!.visibility = VISIBLE

        // Schedule a delayed hide
        val msg = visibilityHandler!!
          .obtainMessage(INVISIBLE)
        // The queued INVISIBLE message is what hides the controls after 5 s; a new show call
        // cancels it first.
        visibilityHandler!!.sendMessageDelayed(msg, DEFAULT_SHOW_TIMEOUT_MS)
      } else {
        playerControlsRoot!!.visibility = INVISIBLE
      }
      visibilityListener?.onVisibilityChange(playerControlsRoot!!.visibility)
    }
  }

  /**
   * Repaints the controls from the player and re-queues itself every 200 ms while attached. The
   * early return below does not re-queue, so the loop stops during ads, and after detaching it
   * needs a new call to restart.
   */
  fun updateProgress() {

    // Close up if needed
    if (playerControlsRoot == null || player == null || isAdPlaying) {
      if (playerControlsRoot != null) {
        playerControlsRoot!!.visibility = INVISIBLE
      }
      return
    }
    val state = player!!.state
    if (state == Player.State.PLAYING) {
      playButtonView?.setImageResource(R.drawable.ic_pause_24dp)
    } else {
      playButtonView?.setImageResource(R.drawable.ic_play_24dp)
    }
    val position: Long = player!!.position
    val duration: Long = player!!.duration
    val bufferedPosition: Long = player!!.bufferedPosition

    // Update seek bar, and time progress strings
    if (duration == -1L) {
      // Live stream: hide the seeking controls and show the live label
      seek_bar?.visibility = INVISIBLE
      tv_progress_text?.visibility = INVISIBLE
      tv_duration_text?.visibility = INVISIBLE
      live?.visibility = VISIBLE
      rew?.visibility = GONE
      fwd?.visibility = GONE
    } else {
      live?.visibility = GONE
      // The seek bar works in milliseconds narrowed to Int, so durations longer than Int.MAX_VALUE
      // ms overflow here.
      seek_bar?.max = duration.toInt()
      seek_bar?.progress = position.toInt()
      seek_bar?.secondaryProgress = bufferedPosition.toInt()
      tv_duration_text?.text = VLUtils.timeToString(duration)
      tv_progress_text?.text = VLUtils.timeToString(position)
      seek_bar?.visibility = VISIBLE
      tv_duration_text?.visibility = VISIBLE
      tv_progress_text?.visibility = VISIBLE
      rew?.visibility = VISIBLE
      fwd?.visibility = VISIBLE
    }

    // Keep on updating if we are attached
    if (isAttachedToWindow) {
      // Clearing first keeps a single loop when this is called both from the handler and from
      // outside.
      positionHandler!!.removeMessages(0)
      positionHandler!!.sendEmptyMessageDelayed(0, 200)
    }
  }

  /**
   * The cue is cast to TextCue, so other cue types throw ClassCastException. The caption button is
   * revealed on the first cue, but the text is shown only if the user has not turned captions off.
   */
  fun setCaptionView(cue: Cue) {
    captionView.text = (cue as TextCue).text
    close_caption_button?.visibility = VISIBLE
    if (isCaptionActive) {
      captionView.visibility = VISIBLE
      (close_caption_button as? ToggleButton)?.isChecked = true
    }
  }

  fun play() {
    Log.d(TAG, "Starting playback")
    player?.play()
  }

  fun pause() {
    Log.d(TAG, "Pausing playback")
    player?.pause()
  }

  fun release() {
    player?.release()
  }

  /**
   * The player's average bitrate, or 0 when no player exists.
   */
  fun getBitrate(): Long {
    player?.let {
      return player!!.averageBitrate
    }
    return 0L
  }

  /**
   * Defaults to half speed; stopSlowMo restores 1.0.
   */
  fun startSlowMo(speed: Float = 0.5F) {
    player?.setPlaybackRate(speed)
  }

  fun stopSlowMo() {
    player?.setPlaybackRate(1f)
  }

  fun getDuration(): Long {
    player?.let {
      return player!!.duration
    }
    return 0
  }

  fun getCurrentPosition(): Long {
    player?.let {
      return player!!.position
    }
    return 0
  }

  fun seek(position: Long) {
    player?.seekTo(position)
  }

  /**
   * Maps player states to ints, with PLAYING giving 0; throws if no player exists.
   */
  fun getPlaybackState(): Int {
    return when (player!!.state) {
      Player.State.BUFFERING -> 2
      Player.State.IDLE -> 1
      Player.State.READY -> 3
      Player.State.ENDED -> 4
      Player.State.PLAYING -> 0
    }
  }

  /**
   * contentUrl is null until playerLoadStream runs.
   */
  fun getStreamingUri(): Uri {
    return Uri.parse(contentUrl)
  }

  fun getPlayWhenReady(): Boolean {
    return true
  }

  /**
   * The URL is recorded first so content can be reloaded after ads; when an ad tag is set, content
   * is not loaded here but by resumeContentAfterAdPlayback.
   */
  fun playerLoadStream(uri: Uri) {
    Log.d(TAG, "Loading stream URI: $uri")
    contentUrl = uri.toString()
    currentAdTagUrl?.let {
      initAds()
      return
    }
    player?.load(uri)
  }

  /**
   * Each call builds a new loader over adUiContainer with videoAdPlayer, and registers listeners
   * and a progress provider before requesting ads for currentAdTagUrl.
   */
  fun initAds() {
    sdkFactory = ImaSdkFactory.getInstance()
    val imaSdkSettings = sdkFactory!!.createImaSdkSettings()
    val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
      this.findViewById(R.id.adUiContainer), videoAdPlayer
    )
    adsLoader = sdkFactory!!.createAdsLoader(
      mContext, imaSdkSettings, adDisplayContainer
    )
    adsLoader!!.addAdErrorListener { adErrorEvent: AdErrorEvent ->
      Log.d("ads Error: ", adErrorEvent.error.message!!)
      // A loader error falls back to loading the content.
      resumeContentAfterAdPlayback()
    }
    adsLoader!!.addAdsLoadedListener(AdsLoadedListener())
    contentProgressProvider = ContentProgressProvider {
      // Reports not ready while an ad is shown or the duration is not positive, as for live
      // streams with duration -1.
      if (isAdDisplayed || player!!.duration <= 0) {
        VideoProgressUpdate.VIDEO_TIME_NOT_READY
      } else {
        VideoProgressUpdate(player!!.position, player!!.duration)
      }
    }
    val request = sdkFactory!!.createAdsRequest()
    currentAdTagUrl?.let {
      request.setAdTagUrl(it)
    }
    contentProgressProvider?.let {
      request.setContentProgressProvider(it)
    }
    adsLoader!!.requestAds(request)
  }

  /**
   * Clears the ad flag first so the controls and progress loop can act again, then reloads
   * contentUrl, replacing the ad media in the player.
   */
  private fun resumeContentAfterAdPlayback() {
    isAdPlaying = false
    player!!.load(Uri.parse(contentUrl))
    player!!.play()
  }

  interface VisibilityListener {
    fun onVisibilityChange(visibility: Int)
  }

  private inner class AdsLoadedListener : AdsLoader.AdsLoadedListener {
    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
      adsManager = adsManagerLoadedEvent.adsManager
      adsManager?.addAdErrorListener { event: AdErrorEvent ->
        Log.d(
          "ads Error: ",
          "addAdErrorListener  " + event.error.message
        )
      }
      adsManager?.addAdEventListener { event: AdEvent ->
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) Log.d(
          "ads Event: ",
          "addAdEventListener " + event.type
        )
        when (event.type) {
          // LOADED starts the ads; the pause and resume requests switch the shared player between
          // content and ads; ALL_ADS_COMPLETED destroys the manager and clears the field.
          AdEvent.AdEventType.LOADED -> {
            adsManager?.start()
          }
          AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
            isAdDisplayed = true
            pause()
          }
          AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
            isAdDisplayed = false
            resumeContentAfterAdPlayback()
          }
          AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
            if (adsManager != null) {
              adsManager!!.destroy()
              adsManager = null
            }
          }
          else -> {

          }
        }
      }
      val adsRenderingSettings =
        ImaSdkFactory.getInstance().createAdsRenderingSettings()
      adsRenderingSettings.setPlayAdsAfterTime(playAdsAfterTime)
      adsManager?.init(adsRenderingSettings)

      // playAdsAfterTime is in seconds and the seek takes milliseconds: 30.0 seeks to 30000.
      seek(playAdsAfterTime.times(1000).toInt().toLong())
    }
  }

  /**
   * Size changes are handled by the layout listener set up in initView.
   */
  override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {}
  override fun surfaceCreated(holder: SurfaceHolder) {
    Log.d(TAG, "Surface created")
    // Attaches the new surface so the player can render; surfaceDestroyed detaches it with null so
    // the player stops drawing to a released surface.
    updateSurface(holder.surface)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    Log.d(TAG, "Surface destroyed")
    updateSurface(null)
  }

}
