/*
 * Builds the configuration the Cast framework reads when it starts. The media notification and the
 * expanded controller both open ExpandedControlsActivity. Sessions target the default media
 * receiver, and launch options permit Android receivers. No state is kept between calls.
 */
package com.vl.viewlift.playersdk.provider

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.CredentialsData
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.vl.viewlift.playersdk.views.extended.ExpandedControlsActivity

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {

        // Left unbuilt here; it is built inline when passed to the media options below.
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions.build())
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        // No fields are set, so the receiver gets credentials data with nothing filled in.
        val credentialsData = CredentialsData.Builder().build()

        // Setting this to true lets a session launch on an Android TV receiver as well as a web
        // receiver.
        val launchOptions = LaunchOptions.Builder()
            .setAndroidReceiverCompatible(true)
            .setCredentialsData(
                credentialsData
            )
            .build()


        return CastOptions.Builder()
            .setLaunchOptions(launchOptions)
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .setCastMediaOptions(mediaOptions).build()
    }

    /**
     * Returning null adds no session providers beyond the framework's own Cast provider.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null


}
