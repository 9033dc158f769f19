/*
 * Checks VLFileDataSource on a 10-byte temp file while a listener records transfer start, byte
 * counts and end. It also checks that UpdatedUriDataSource can open a file after a failed open.
 * open returns how many bytes the requested range covers, and read returns -1 once that range is
 * used up.
 */
package com.vl.viewlift.playersdk.exocustomview.datasource

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.TransferListener
import com.vl.viewlift.playersdk.datasource.SignatureCookies
import com.vl.viewlift.playersdk.datasource.UpdatedUriDataSource
import java.io.File
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VLFileDataSourceTest {

    private val events = mutableListOf<String>()
    private val listener = object : TransferListener {
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) { events += "start" }
        override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytes: Int) { events += "$bytes" }
        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) { events += "end" }
    }
    /**
     * Each byte equals its index, so the bytes read back show which file positions were read.
     */
    private val file = File.createTempFile("vlfile", ".bin").apply { deleteOnExit(); writeBytes(ByteArray(10) { it.toByte() }) }

    @Test
    fun readsTheRequestedRangeToItsEndOrTheFileEnd() {
        val source = VLFileDataSource(listener)
        // From position 4 with no length, the range runs to the file's end: 10 - 4 = 6 bytes.
        assertEquals(6L, source.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(4).build()))
        assertEquals(4L, source.getBytesRead())
        val buffer = ByteArray(8)
        // Asking for 8 bytes at offset 1 yields only the 6 that remain, written into buffer[1..6].
        // buffer[0] and buffer[7] keep their zeros.
        assertEquals(6, source.read(buffer, 1, 8))
        assertArrayEquals(byteArrayOf(0, 4, 5, 6, 7, 8, 9, 0), buffer)
        assertEquals(-1, source.read(buffer, 0, 8))
        source.close()
        // One start, one transfer of 6 bytes and one end were heard. onTransferInitializing
        // records nothing.
        assertEquals(listOf("start", "6", "end"), events)

        // Position 2 with length 3 covers bytes 2, 3 and 4, so open gives 3 although more of the
        // file remains.
        assertEquals(3L, source.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(2).setLength(3).build()))
        assertEquals(3, source.read(buffer, 0, 8))
        assertEquals(-1, source.read(buffer, 0, 8))
        source.close()
    }

    @Test
    fun aPositionPastTheEndFailsToOpenAndCloseReportsNoEnd() {
        val source = VLFileDataSource(listener)
        try {
            // Position 11 lies past the 10-byte file, so open throws VLFileDataSourceException.
            source.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(11).build())
            fail()
        } catch (expected: VLFileDataSource.VLFileDataSourceException) {
        }
        source.close()
        // The open failed, so neither start nor end reached the listener, and close afterwards
        // adds nothing.
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun theRoutingSourceReportsAFailedOpenAndOpensAgain() {
        val source = UpdatedUriDataSource(RuntimeEnvironment.getApplication(), null,
            DefaultHttpDataSource.Factory().createDataSource(), SignatureCookies())
        try {
            // A path that does not exist makes open throw an IOException.
            source.open(DataSpec(Uri.fromFile(File(file.path + ".missing"))))
            fail()
        } catch (expected: IOException) {
        }
        // The same source then opens the real file and reports all 10 bytes.
        assertEquals(10L, source.open(DataSpec(Uri.fromFile(file))))
        source.close()
    }
}
