/*
 * Enqueues Retrofit calls that retry on transport failure. enqueueWithRetry wraps the caller's
 * callback in a CallbackWithRetry. Responses of any HTTP status go straight through, while
 * onFailure schedules a cloned call after a delay and reports the failure only once the retries
 * run out.
 */
package com.vl.viewlift.playersdk.module.network

import android.os.Handler
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ServiceUtils {
    internal val TAG = ServiceUtils::class.java.simpleName

    fun <T> enqueueWithRetry(call: Call<T>, callback: Callback<T>) {
        call.enqueue(object : CallbackWithRetry<T>(call, callback) {
            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.d(TAG, "onFailure")
                super.onFailure(call, t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                Log.d(TAG, "onResponse")
                callback.onResponse(call, response)
            }
        })
    }

    abstract class CallbackWithRetry<T>(private val call: Call<T>, private val callback: Callback<T>) : Callback<T> {
        private var retryCount = 0

        override fun onFailure(call: Call<T>, t: Throwable) {
            Log.d(TAG, t.toString())
            // The same callback instance is reused for every clone, so the count persists: with
            // TOTAL_RETRIES 2, the first and second failures retry and the third is reported, for
            // three attempts in all.
            if (retryCount++ < TOTAL_RETRIES) {
                val handler = Handler()
                val runnable = Runnable { retry() }

                handler.postDelayed(runnable, 3000)
            } else {
                callback.onFailure(call, t)
            }
        }

        private fun retry() {
            call.clone().enqueue(this)
        }

        companion object {
            private const val TOTAL_RETRIES = 2
            private val TAG = CallbackWithRetry::class.java.simpleName
        }
    }
}
