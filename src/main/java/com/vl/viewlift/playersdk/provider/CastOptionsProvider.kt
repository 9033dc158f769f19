package com.vl.viewlift.playersdk.provider

import android.content.Context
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

        val notificationOptions = NotificationOptions.Builder()
            .b(ExpandedControlsActivity::class.java.name)
        val mediaOptions = CastMediaOptions.Builder()
            .c(notificationOptions.a())
            .b(ExpandedControlsActivity::class.java.name)
            .a()

        val credentialsData = CredentialsData.Builder().a()

        val launchOptions = LaunchOptions.Builder()
            .b(true)
            .c(
                credentialsData
            )
            .a()


        return CastOptions.Builder()
            .d(launchOptions)
            .e("CC1AD845")
            .b(mediaOptions).a()
    }

    override fun getAdditionalSessionProviders(p0: Context): List<SessionProvider>? = null


}
