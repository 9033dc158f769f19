/*
 * Builds UpdatedUriDataSource instances, handing each the application context, the optional
 * listener, a new base source from the wrapped factory, and one SignatureCookies object shared by
 * every source it creates. Both secondary constructors chain into the primary one and supply a
 * DefaultHttpDataSource.Factory with the user agent and listener, so the base source is an HTTP
 * source in those cases. updateSignatureCookies changes that shared object, so created sources see
 * new values on their next open without the factory being rebuilt.
 */
package com.vl.viewlift.playersdk.datasource

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.TransferListener

/**
 * @param context A context.
 * @param listener An optional listener.
 * @param baseDataSourceFactory A [DataSource.Factory] used to create the base [DataSource] for [UpdatedUriDataSource].
 */
@OptIn(UnstableApi::class)
class UpdatedUriDataSourceFactory(
    context: Context,
    listener: TransferListener?,
    baseDataSourceFactory: DataSource.Factory,
    policyCookieValue: String?,
    signatureCookieValue: String?,
    keyPairIdCookieValue: String?
) : DataSource.Factory {
    /**
     * Holds the application context, not the caller's context.
     */
    private val context: Context
    private val listener: TransferListener?
    private val baseDataSourceFactory: DataSource.Factory
    /**
     * One instance for the factory's lifetime, passed by reference to every created source.
     */
    private val signatureCookies = SignatureCookies()

    /**
     * @param context A context.
     * @param userAgent The User-Agent string that should be used.
     */
    constructor(
        context: Context,
        userAgent: String?,
        policyCookieValue: String?,
        signatureCookieValue: String?,
        keyPairIdCookieValue: String?
    ) : this(context, userAgent, null, policyCookieValue, signatureCookieValue, keyPairIdCookieValue) {
    }

    /**
     * @param context A context.
     * @param userAgent The User-Agent string that should be used.
     * @param listener An optional listener.
     */
    constructor(
        context: Context,
        userAgent: String?,
        listener: TransferListener?,
        policyCookieValue: String?,
        signatureCookieValue: String?,
        keyPairIdCookieValue: String?
    ) : this(
        context, listener, DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(listener), policyCookieValue, signatureCookieValue, keyPairIdCookieValue
    ) {
    }

    /**
     * Runs for every constructor, since all chain to the primary one; null cookie values make open
     * skip the Cookie header.
     */
    init {
        this.context = context.applicationContext
        this.listener = listener
        this.baseDataSourceFactory = baseDataSourceFactory
        signatureCookies.policyCookie = policyCookieValue
        signatureCookies.signatureCookie = signatureCookieValue
        signatureCookies.keyPairIdCookie = keyPairIdCookieValue
    }

    /**
     * Each call takes a new base source from the wrapped factory.
     */
    public override fun createDataSource(): UpdatedUriDataSource {
        return UpdatedUriDataSource(
            context, listener, baseDataSourceFactory.createDataSource(), signatureCookies
        )
    }

    /**
     * New values apply at each source's next open of an HLS-like URI; if any value turns empty,
     * open stops setting the header, but a header set earlier on that source's HTTP delegate
     * stays.
     */
    fun updateSignatureCookies(
        policyCookieValue: String?,
        signatureCookieValue: String?,
        keyPairIdCookieValue: String?
    ) {
        signatureCookies.policyCookie = policyCookieValue
        signatureCookies.signatureCookie = signatureCookieValue
        signatureCookies.keyPairIdCookie = keyPairIdCookieValue
    }
}
