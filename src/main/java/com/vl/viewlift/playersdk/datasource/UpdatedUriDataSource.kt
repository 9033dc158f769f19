/*
 * Sends each media request to a local file, asset, content or base (network) source chosen from
 * the URI, adds signed CloudFront cookies to HLS-like requests made through the HTTP source, and
 * turns negative bytes back at the start of local non-subtitle files during reads. open picks one
 * delegate and keeps it in dataSource, read and getUri pass through to it, and close releases it.
 * Each open must be followed by close before the next open. The SignatureCookies object comes from
 * the factory by reference, so cookie changes made there apply to later opens.
 */
package com.vl.viewlift.playersdk.datasource

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.AssetDataSource
import androidx.media3.datasource.ContentDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.TransferListener
import com.vl.viewlift.playersdk.exocustomview.datasource.VLFileDataSource
import java.io.IOException
import java.util.Locale
import kotlin.experimental.inv

@UnstableApi
class UpdatedUriDataSource : DataSource {
    private val assetDataSource: DataSource
    private val contentDataSource: DataSource
    private val baseDataSource: DataSource
    private val signatureCookies: SignatureCookies
    private val fileDataSource: DataSource
    /**
     * Delegate chosen by the latest open; null when closed, which makes read return 0 and getUri
     * return null.
     */
    private var dataSource: DataSource? = null

    constructor(
        context: Context?,
        listener: TransferListener?,
        userAgent: String?,
        allowCrossProtocolRedirects: Boolean,
        signatureCookies: SignatureCookies
    ) : this(
        context,
        listener,
        userAgent,
        DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
        DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
        allowCrossProtocolRedirects,
        signatureCookies
    )

    constructor(
        context: Context?,
        listener: TransferListener?,
        userAgent: String?,
        connectTimeoutMillis: Int,
        readTimeoutMillis: Int,
        allowCrossProtocolRedirects: Boolean,
        signatureCookies: SignatureCookies
    ) : this(
        context,
        listener,
        DefaultHttpDataSource.Factory().setUserAgent(userAgent)
            .setConnectTimeoutMs(connectTimeoutMillis)
            .setReadTimeoutMs(readTimeoutMillis)
            .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
            .createDataSource(),
        signatureCookies
    )

    /**
     * Main constructor: a null context throws on the !! below, and checkNotNull throws if
     * baseDataSource is null.
     */
    constructor(
        context: Context?,
        listener: TransferListener?,
        baseDataSource: DataSource?,
        signatureCookies: SignatureCookies
    ) {
        // VLFileDataSource is the only delegate type that read applies the byte restore to.
        fileDataSource = VLFileDataSource(listener)
        assetDataSource = AssetDataSource(context!!)
        contentDataSource = ContentDataSource(context)
        this.baseDataSource = Assertions.checkNotNull(baseDataSource)
        this.signatureCookies = signatureCookies
    }

    /**
     * Listeners added here reach no delegate; only the constructor's listener reaches the file
     * source.
     */
    override fun addTransferListener(transferListener: TransferListener) {}

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // Throws IllegalStateException if an earlier open was not followed by close.
        Assertions.checkState(dataSource == null)

        // Choose the correct source for the scheme.
        dataSource = if (Util.isLocalFileUri(dataSpec.uri)) {
            if (!dataSpec.uri.path!!.startsWith("/android_asset/")) {
                fileDataSource
            } else {
                assetDataSource
            }
        } else if (SCHEME_ASSET == dataSpec.uri.scheme) {
            assetDataSource
        } else if (SCHEME_CONTENT == dataSpec.uri.scheme) {
            contentDataSource
        } else {
            // http, https and every other scheme fall through to the base source, which is a
            // DefaultHttpDataSource when built through the two longer constructors.
            baseDataSource
        }
        // Only spaces are encoded, e.g. /media/my clip.mp4 becomes /media/my%20clip.mp4; the
        // delegate choice above used the unencoded URI.
        val fileUri = Uri.parse(dataSpec.uri.toString().replace(" ".toRegex(), "%20"))

        // Plain substring checks on the whole URI, so .ts, .m3u8 or hls anywhere, including the
        // host or query, counts.
        if (dataSpec.uri.toString().contains(".m3u8") ||
            dataSpec.uri.toString().contains(".ts") ||
            dataSpec.uri.toString().contains("hls")
        ) {
            // The header is set only when the delegate is a DefaultHttpDataSource and all three
            // values are non-empty; it stays on that delegate for its later opens.
            if (dataSource is DefaultHttpDataSource
                && !TextUtils.isEmpty(signatureCookies.policyCookie)
                && !TextUtils.isEmpty(signatureCookies.signatureCookie)
                && !TextUtils.isEmpty(signatureCookies.keyPairIdCookie)
            ) {
                // Set the cookies as headers
                val policyCookieValue = signatureCookies.policyCookie
                val signatureCookieValue = signatureCookies.signatureCookie
                val keyPairIdCookieValue = signatureCookies.keyPairIdCookie
                (dataSource as DefaultHttpDataSource).setRequestProperty(
                    "Cookie",
                    "CloudFront-Policy=" + policyCookieValue + "; " +
                            "CloudFront-Signature=" + signatureCookieValue + "; " +
                            "CloudFront-Key-Pair-Id=" + keyPairIdCookieValue
                )
            }
        }
        // Only URI, position, length and key are carried over, with other fields left at builder
        // defaults; position takes in uriPositionOffset, e.g. position 100 with offset 20 opens at
        // byte 120.
        val newDataSpec = DataSpec.Builder()
            .setUri(fileUri)
            .setPosition(dataSpec.position + dataSpec.uriPositionOffset)
            .setLength(dataSpec.length)
            .setKey(dataSpec.key)
            .build()

        try {
            return dataSource!!.open(newDataSpec)
        } catch (e: Exception) {
            Log.e(TAG, "" + fileUri)
            Log.e(TAG, "Failed to load video: " + e.message)
            // closeQuietly runs close, which clears dataSource so a later open passes the state
            // check; the original exception is then rethrown.
            DataSourceUtil.closeQuietly(this)
            throw e
        }
    }

    @Throws(IOException::class)
    override fun close() {
        if (dataSource != null) {
            try {
                dataSource!!.close()
            } finally {
                // Cleared in finally so the source can be opened again even when the delegate's
                // close throws.
                dataSource = null
            }
        }
    }

    override fun getUri(): Uri? {
        return if (dataSource == null) null else dataSource!!.uri
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (dataSource == null) {
            return 0
        } else if (dataSource is VLFileDataSource) {
            // Any local file whose lowercased URI contains srt skips the byte restore and is read
            // directly below.
            val stName = (dataSource as VLFileDataSource).uri.toString().lowercase(Locale.getDefault())
            if (!stName.contains("srt")) {
                try {
                    // Bytes already read before this call; the loop covers only what remains of
                    // the first 10, e.g. startOffset 4 gives up to 6 passes, and none once 10 or
                    // more are read.
                    val startOffset = (dataSource as VLFileDataSource).getBytesRead()
                    val read = (dataSource as VLFileDataSource).read(buffer, offset, length)
                    // Restore the inverted bytes within the first 10 bytes of the file
                    for (i in 0 until 10 - startOffset) {
                        // Stops early when the request is shorter than the remaining leading
                        // bytes.
                        if (i >= length) {
                            break
                        }
                        if (buffer[i.toInt()].inv() in -128..127) {
                            // Only negative bytes are flipped with bitwise NOT, e.g. -3 becomes 2;
                            // non-negative bytes stay as read.
                            if (buffer[i.toInt() + offset] < 0) {
                                buffer[i.toInt() + offset] = buffer[i.toInt() + offset].inv()
                            }
                        }
                    }
                    return read
                } catch (ignore : Exception) {
                    // If the restore path throws, the file source is read again and that result is
                    // returned without any restore.
                    return (dataSource as VLFileDataSource).read(buffer, offset, length)
                }
            }
        }
        // Non-file delegates and subtitle files are read without changes.
        return dataSource!!.read(buffer, offset, length)
    }

    companion object {
        private val TAG = UpdatedUriDataSource::class.java.simpleName

        /**
         * URI scheme for asset content.
         */
        private const val SCHEME_ASSET = "asset"

        /**
         * URI scheme for data content.
         */
        private const val SCHEME_CONTENT = "content"
    }
}
