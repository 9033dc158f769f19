package com.vl.viewlift.playersdk.module.network.background.mediatailor

/**
 * Builds the polling repository on top of the Retrofit polling service.
 */
internal object VLMediaTailorAPIMediaTailorAdsPollingRepoClosure2 : () -> MediaTailorAdsPollingRepo {
    override fun invoke(): MediaTailorAdsPollingRepo =
        MediaTailorAdsPollingRepo(
            VLMediaTailorAPI.getBaseRetrofitService(MediaTailorAdsPollingInterface::class.java)
        )
}
