/*
 * Tracks the progress of MediaTailor ads one second at a time and fires quartile beacons and
 * listener callbacks from it. A main-looper handler reruns runTrackingEvents every second, and
 * each run adds one second to the current ad's progress, maps progress over duration to a
 * quartile, and sends that quartile when it moves forward. syncAvails, fed with polled avails,
 * replaces the ad list and moves to the next ad once the current one has sent COMPLETE.
 * callBeaconEvent forwards player state to an Open Measurement listener when one is set, and also
 * requests the beacon URLs of the current ad's matching tracking event. All this state lives in
 * the singleton and is shared by the tick and sync methods under its lock, while
 * removeHandlerCallback ends the loop.
 */
package com.vl.viewlift.playersdk.module.network.background.mediatailor

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLOmEventListener
import com.vl.viewlift.playersdk.events.VLPalEventListener
import com.vl.viewlift.playersdk.module.data.api.Ad
import com.vl.viewlift.playersdk.module.data.api.Avail
import com.vl.viewlift.playersdk.module.data.api.TrackingEvent

object MediaTailorAdsPollingUtil {

    const val TAG = "MediaTailorPollingUtil"

    // Ad event listener
    lateinit var mediaTailorListener: VLMediaTailorEventListener

    // Tracking URL
    lateinit var trackingUrl: String


    /**
     * Beacon Event Types
     */
    const val EventType_FullScreen = "fullscreen"
    const val EventType_ExitFullScreen = "exitFullscreen"
    const val EventType_Pause = "pause"
    const val EventType_Resume = "resume"
    const val EventType_Mute = "mute"
    const val EventType_UnMute = "unmute"
    const val EventType_OM_BufferingStart = "bufferingStart"
    const val EventType_OM_BufferingEnd = "bufferingEnd"
    private const val EventType_Error = "error"

    // Internal
    private const val EventType_Start = "start"
    private const val EventType_FirstQuartile = "firstQuartile"
    private const val EventType_MidPoint = "midpoint"
    private const val EventType_ThirdQuartile = "thirdQuartile"
    private const val EventType_COMPLETE = "complete"
    private const val EventType_Impression = "impression"
    private const val EventType_Rewind = "rewind"
    private const val EventType_ClickThrough = "clickThrough"
    private const val EventType_AcceptInvitationLinear = "acceptInvitationLinear"
    private const val EventType_CloseLinear = "closeLinear"
    private const val EventType_CreativeView = "creativeView"


    /**
     * adsCount mirrors the size of adsGlobal, and adsCurrentIndex points at the ad being tracked;
     * after the last ad completes, the index can equal adsCount.
     */
    private var adsCount = 0
    private var adsCurrentIndex = 0
    private var adsCurrentDurationInSecond = 0.0
    /**
     * Progress comes from counting handler ticks, not from the player position.
     */
    private var adsCurrentProgressInSecond = 0.0
    private var adsGlobal: List<Ad>? = null
    /**
     * Tolerance used by lessThan, so a ratio within 0.000001 of a quartile boundary counts as
     * having reached it.
     */
    private val EPSILON = 0.000001
    private var localAd: Ad? = null

    // video events
    enum class Quartile {
        UNKNOWN, START, FIRST, SECOND, THIRD, COMPLETE
    }

    /**
     * Highest quartile already sent for the current ad; it is reset to UNKNOWN when moving to the
     * next ad or when state is cleared.
     */
    private var lastSentQuartile = Quartile.UNKNOWN

    /**
     * Bound to the main looper, so runnableAdsEvent and the listener calls it makes run on the UI
     * thread.
     */
    private var trackingAdsHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Posted every second to track the current ad's progress
     */
    private val runnableAdsEvent = object : Runnable {
        override fun run() {
            runTrackingEvents()
        }
    }

    /**
     * @see runnableAdsEvent
     */
    @Synchronized
    fun runTrackingEvents() {
        // With no ads, or with every ad already done, nothing is counted, but the tick is still
        // rescheduled below.
        if (!adsGlobal.isNullOrEmpty() && adsCurrentIndex < adsCount) {
            localAd = adsGlobal!![adsCurrentIndex]
            adsCurrentDurationInSecond = localAd!!.durationInSeconds
            adsCurrentProgressInSecond += 1

            val currentQuartile = getQuartile(
                adsCurrentProgressInSecond,
                adsCurrentDurationInSecond
            )
            // The ordinal check keeps quartiles moving only forward, and a quartile passed over
            // within one tick is not sent; for example, with a 2-second ad the first tick gives
            // 1/2 = 0.5, which is SECOND.
            if (currentQuartile != lastSentQuartile && currentQuartile.ordinal > lastSentQuartile.ordinal) {
                sendQuartile(currentQuartile)
                lastSentQuartile = currentQuartile
            }
        }
        // Reschedules itself every time, so the loop runs until removeHandlerCallback clears the
        // handler.
        trackingAdsHandler!!.postDelayed(runnableAdsEvent, 1000)
    }

    /**
     * check current quartile
     */
    private fun getQuartile(position: Double, duration: Double): Quartile {
        Log.d(TAG, "getQuartile() called with: position = $position, duration = $duration")

        // Example: with duration 30 and progress 8, the ratio is 0.267, which gives FIRST; at
        // progress 30 it is 1.0, and since lessThan(1.0, 1.0) is false, the result is COMPLETE. A
        // zero duration gives positive infinity, which also falls through to COMPLETE.
        val progress = position / duration

        return if (lessThan(progress, 0.0)) {
            Quartile.UNKNOWN
        } else if (lessThan(progress, .25)) {
            Quartile.START
        } else if (lessThan(progress, .5)) {
            Quartile.FIRST
        } else if (lessThan(progress, .75)) {
            Quartile.SECOND
        } else if (lessThan(progress, 1.0)) {
            Quartile.THIRD
        } else {
            Quartile.COMPLETE
        }
    }

    /**
     * @return true if position is below duration by more than EPSILON
     */
    private fun lessThan(position: Double, duration: Double): Boolean {
        // Equal values count as not less, which makes each boundary belong to the higher quartile.
        return (duration - position) > EPSILON
    }

    /**
     * Sending Quartile and below are sent.
     * impression OR  beacons.start
     * midpoint   OR  beacons.midpoint
     * firstQuartile OR beacons.firstQuartile
     * thirdQuartile
     * complete // done
     */
    private fun sendQuartile(quartile: Quartile) {
        when (quartile) {

            // syncAvails uses a sent COMPLETE as the signal to advance to the next ad.
            Quartile.COMPLETE -> {
                callBeaconEvent(EventType_COMPLETE)
                callCompleteEvent()
            }
            // Entering START sends two beacons, start and impression, before notifying the
            // listener.
            Quartile.START -> {
                callBeaconEvent(EventType_Start)
                callBeaconEvent(EventType_Impression)
                callStartEvent()
            }
            Quartile.FIRST -> {
                callBeaconEvent(EventType_FirstQuartile)
                if (isOMEventListenerInitialized()) {
                    (mediaTailorListener as VLOmEventListener).firstQuartile()
                }
            }
            Quartile.SECOND -> {
                callBeaconEvent(EventType_MidPoint)
                if (isOMEventListenerInitialized()) {
                    (mediaTailorListener as VLOmEventListener).midpoint()
                }
            }
            Quartile.THIRD -> {
                callBeaconEvent(EventType_ThirdQuartile)
                if (isOMEventListenerInitialized()) {
                    (mediaTailorListener as VLOmEventListener).thirdQuartile()
                }
            }
            Quartile.UNKNOWN -> {
                // skip it
            }
        }
    }

    /**
     * Google PAL
     */
    private fun callStartEvent() {

        // An OM listener takes precedence; otherwise any initialized listener is cast to the PAL
        // listener type.
        if (isOMEventListenerInitialized()) {
            (mediaTailorListener as VLOmEventListener).startMediaTailor()
        } else if (isEventListenerInitialized()) {
            (mediaTailorListener as VLPalEventListener).startMediaTailor()
        }
    }

    /**
     * Google PAL onComplete
     */
    private fun callCompleteEvent() {
        if (isOMEventListenerInitialized()) {
            (mediaTailorListener as VLOmEventListener).completeMediaTailor()
        } else if (isEventListenerInitialized()) {
            (mediaTailorListener as VLPalEventListener).completeMediaTailor()
        }
    }

    /**
     * @param eventType - event name
     * It's all open measurment events
     */
    fun callBeaconEvent(eventType: String) {
        // Only the player-state event names are mapped to OM calls; quartile names match no branch
        // here and only reach the beacon request below.
        if (isOMEventListenerInitialized()) {
            when (eventType) {
                EventType_FullScreen -> {
                    (mediaTailorListener as VLOmEventListener).stateChange("fullScreen")

                }
                EventType_ExitFullScreen -> {
                    (mediaTailorListener as VLOmEventListener).stateChange("normal")
                }
                EventType_Pause -> {
                    (mediaTailorListener as VLOmEventListener).pause()
                }
                EventType_Resume -> {
                    (mediaTailorListener as VLOmEventListener).resume()
                }
                // Mute and unmute are reported as volume 0 and 1 respectively.
                EventType_Mute -> {
                    (mediaTailorListener as VLOmEventListener).volumeChange(0f)
                }
                EventType_UnMute -> {
                    (mediaTailorListener as VLOmEventListener).volumeChange(1f)
                }
                EventType_OM_BufferingStart -> {
                    (mediaTailorListener as VLOmEventListener).bufferStart()
                }
                EventType_OM_BufferingEnd -> {
                    (mediaTailorListener as VLOmEventListener).bufferEnd()
                }
            }
        }
        try {
            // The beacon belongs to the ad at adsCurrentIndex, so once the index equals the list
            // size, no request is made.
            if (!adsGlobal.isNullOrEmpty() && adsGlobal!!.size > adsCurrentIndex) {
                VLMediaTailorAPI.callBeaconEventUrl(
                    getBeaconEventURL(
                        eventType,
                        adsGlobal!![adsCurrentIndex].trackingEvents
                    )
                )
            }
        } catch (e: Exception) {
            // Failures from the URL lookup or the API call are logged and not rethrown, so callers
            // such as the tick loop keep running.
            Log.d(TAG, "callBeaconEvent exception ${e.message}")
        }
    }

    /**
     * @param trackingEvents - List of tracking Events
     * @return - List of Beacon urls of the first matching event
     */
    fun getBeaconEventURL(
        eventType: String,
        trackingEvents: List<TrackingEvent>
    ): List<String> {
        trackingEvents.forEach {
            // Matching ignores case, and the first match wins; when no event matches, an empty
            // list is passed on to the API.
            if (it.eventType.equals(eventType, ignoreCase = true)) {
                if (eventType.equals(EventType_COMPLETE, ignoreCase = true)) {
                }
                Log.d(
                    TAG,
                    " : getBeaconEventURL eventType :- $eventType, lastSentQuartile $lastSentQuartile adsCurrentIndex $adsCurrentIndex"
                )
                return it.beaconUrls
            }
        }
        return listOf()
    }

    /**
     * Leaves adsCurrentDurationInSecond and localAd unchanged, because the next tick with ads
     * rewrites both before using them.
     */
    private fun clearGlobalVariables() {
        lastSentQuartile = Quartile.UNKNOWN
        adsGlobal = null
        adsCurrentProgressInSecond = 0.0
        adsCurrentIndex = 0
        adsCount = 0
    }

    private fun isEventListenerInitialized(): Boolean = ::mediaTailorListener.isInitialized

    /**
     * The type check is what makes the VLOmEventListener casts in callers succeed.
     */
    private fun isOMEventListenerInitialized(): Boolean =
        ::mediaTailorListener.isInitialized && mediaTailorListener is VLOmEventListener

    /**
     * It's ads polling events and synced up with Open Measurment events.
     */
    fun syncAvails(avails: List<Avail>) {
        // Locks the same object monitor as the @Synchronized runTrackingEvents, so a tick never
        // sees the ad list and index half-updated.
        synchronized(this) {

            var isAvailsCompleted = false

            if (avails.isNotEmpty() && avails.size > 0 && avails[0].ads.isNotEmpty()) {

                // Only the first avail's ads are tracked; any later avails are ignored.
                adsGlobal = avails[0].ads
                adsCount = adsGlobal!!.size
                // Example: with 3 ads, index 0 and lastSentQuartile COMPLETE, the index becomes 1,
                // and quartile and progress are reset, so the next tick starts the second ad at 1
                // second.
                if (lastSentQuartile == Quartile.COMPLETE && adsCount > adsCurrentIndex) {
                    adsCurrentIndex++
                    lastSentQuartile = Quartile.UNKNOWN
                    adsCurrentProgressInSecond = 0.0
                }
                // Once the last ad has completed, the index equals the count, and
                // runTrackingEvents stops counting progress.
                if (adsCount == adsCurrentIndex) {
                    isAvailsCompleted = true
                }
            } else {
                // An empty avail list, or a first avail without ads, resets all tracking state.
                clearGlobalVariables()
            }

            // This value is computed only for the log line below.
            val availCurrentIndex = if(avails.isNotEmpty()) isAvailsCompleted else false
            Log.d(
                TAG,
                "ads count = $adsCount , adsCurrentIndex = $adsCurrentIndex,  availCurrentIndex = $availCurrentIndex "
            )
        }
    }

    /**
     * Stops ad tracking and cancels pending beacon calls
     */
    fun removeHandlerCallback() {
        Log.d(
        TAG,
        "removeHandlerCallback() called is initialized  ${trackingAdsHandler != null}"
    )
        if (trackingAdsHandler != null) {
            // A null token removes every pending post of runnableAdsEvent, so the per-second loop
            // stops until something posts it again.
            trackingAdsHandler!!.removeCallbacksAndMessages(null)
            VLMediaTailorAPI.cancelJobs()
        }
    }
}
