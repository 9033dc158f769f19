package com.vl.viewlift.playersdk

import android.content.Context
import com.vl.viewlift.playersdk.utils.VLUtils

/**
 * Holds a process-wide singleton. The application Context is kept in the companion and is set only
 * as a side effect of creating an SDKConfig.Builder.
 */
class VLPlayerSDKKit {

    companion object {
        private var instance: VLPlayerSDKKit? = null
        private var mContext: Context? = null

        @JvmStatic
        fun getInstance(): VLPlayerSDKKit {
            if (instance == null) {
                instance = VLPlayerSDKKit()
            }
            return instance!!
        }

    }

    /**
     * Stores the config values through VLUtils using the Context captured by the last Builder.
     * Build the config before calling this, or mContext is still null. authToken is not stored
     * here.
     */
    fun init(config: SDKConfig): VLPlayerSDKKit {

        VLUtils.setBaseURL(mContext, config.baseURL)
        VLUtils.setSiteName(mContext, config.siteName)
        VLUtils.setBeaconURL(mContext, config.beaconURL)
        VLUtils.set_X_API_KEY(mContext, config.xApiKey)
        return getInstance()
    }

    class SDKConfig {
        var baseURL: String? = null
        var siteName: String? = null
        var xApiKey: String? = null
        var authToken: String? = null
        var beaconURL: String? = null

        /**
         * Creating a Builder overwrites the shared Context used by init, even if build() is never
         * called.
         */
        class Builder(context: Context) {
            init {
                mContext = context.applicationContext
            }

            private val config: SDKConfig = SDKConfig()
            fun baseURL(baseURL: String?): Builder {
                config.baseURL = baseURL
                return this
            }

            fun siteName(siteName: String?): Builder {
                config.siteName = siteName
                return this
            }

            fun xApiKey(xApiKey: String?): Builder {
                config.xApiKey = xApiKey
                return this
            }

            fun authToken(authToken: String?): Builder {
                config.authToken = authToken
                return this
            }
            fun beaconURL(url: String?): Builder {
                config.beaconURL = url
                return this
            }
            /**
             * Returns the same mutable SDKConfig each time, so later setter calls on this Builder
             * also change configs already built.
             */
            fun build(): SDKConfig {
                return config
            }
        }
    }
}
