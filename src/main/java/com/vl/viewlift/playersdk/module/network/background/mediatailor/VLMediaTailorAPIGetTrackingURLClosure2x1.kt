package com.vl.viewlift.playersdk.module.network.background.mediatailor

import com.vl.viewlift.playersdk.module.network.NetworkCallback
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class VLMediaTailorAPIGetTrackingURLClosure2x1(
    private val networkCallback: NetworkCallback<String>,
    private val manifestUrl: AtomicReference<String?>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        networkCallback.onSuccess(
            manifestUrl.get()
                ?: throw UninitializedPropertyAccessException("lateinit property manifestUrl has not been initialized")
        )
    }
}
