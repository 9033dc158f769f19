/*
 * Serves bytes of a local file as a Media3 DataSource. open seeks a RandomAccessFile to the spec's
 * position and works out how many bytes the range holds, read hands out at most that many and
 * counts them down, and close releases the file. The listener given to the constructor hears of
 * the start, of each chunk transferred and of the end.
 */
package com.vl.viewlift.playersdk.exocustomview.datasource

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.TransferListener

import java.io.EOFException
import java.io.IOException
import java.io.RandomAccessFile

class VLFileDataSource(private val listener: TransferListener? = null) : DataSource {

    class VLFileDataSourceException(e : IOException) : IOException(e)

    private var file : RandomAccessFile? = null
    private var uri : Uri? = null
    private var dataSpec: DataSpec? = null
    private var bytesRemaining : Long = 0L
    private var opened = false

    @Throws(FileDataSource.FileDataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // A zero-length request returns 0 before the end check, so it never reports end of input.
        if( length == 0) {
            return 0
        } else if( bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }

        var bytesRead = try {
            // The request is capped at what is left in the range; for example, with 800 remaining
            // and length 4096, at most 800 bytes are read. If the file ends early,
            // RandomAccessFile returns -1, which is passed through and leaves bytesRemaining
            // unchanged.
            file!!.read(buffer, offset, Math.min(bytesRemaining, length.toLong()).toInt())
        } catch (e : IOException) {
            throw FileDataSource.FileDataSourceException(e, 0)
        }

        if( bytesRead > 0) {
            bytesRemaining -= bytesRead.toLong()
            listener?.onBytesTransferred( this, dataSpec!!, true, bytesRead)
        }

        return bytesRead
    }

    override fun addTransferListener(transferListener: TransferListener) {

    }

    @Throws(VLFileDataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        try{
            uri = dataSpec.uri
            this.dataSpec = dataSpec
            file = RandomAccessFile(dataSpec.uri.path, "r")
            file!!.seek(dataSpec.position)
            // When length is -1, the range runs from position to the end of the file. For example, a 1000-byte
            // file with position = 200 leaves 800.
            bytesRemaining = if( dataSpec.length == C.LENGTH_UNSET.toLong()) { file!!.length() - dataSpec.position } else dataSpec.length
            // This is negative when position lies past the file's end, and is reported as
            // VLFileDataSourceException.
            if( bytesRemaining < 0) {
                throw EOFException()
            }
        } catch (e : IOException) {
            throw VLFileDataSourceException(e)
        }

        // opened is set only after a successful open, so close after a failed open sends no
        // onTransferEnd.
        opened = true
        listener?.onTransferStart(this, dataSpec, true)

        return bytesRemaining
    }

    @Throws(FileDataSource.FileDataSourceException::class)
    override fun close() {
        // uri is cleared before closing, and file and opened are reset in finally, so both are
        // reset even when close throws.
        uri = null
        try{
            file?.close()
        } catch (e : IOException) {
            throw  FileDataSource.FileDataSourceException(e, 0)
        } finally {
            file = null
            if( opened) {
                opened = false
                listener?.onTransferEnd(this, dataSpec!!, true)
            }
        }
    }

    @Throws(IOException::class)
    fun getBytesRead() : Long {
        // Computed as file length minus bytes still to read, so after opening a 1000-byte file at
        // position 0 and reading 300, this gives 300. The file must still be open.
        return file!!.length() - bytesRemaining
    }

    override fun getUri(): Uri ? {
        return uri
    }
}
