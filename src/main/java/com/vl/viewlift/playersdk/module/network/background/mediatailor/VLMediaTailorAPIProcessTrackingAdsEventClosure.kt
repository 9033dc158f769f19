package com.vl.viewlift.playersdk.module.network.background.mediatailor

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the MediaTailor tracking events.
 */
internal class VLMediaTailorAPIProcessTrackingAdsEventClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MediaTailorAdsPollingUtil.runTrackingEvents()
    }
}
