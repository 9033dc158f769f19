package com.vl.viewlift.playersdk.exocustomview.datasource

import android.net.Uri

import h0.f_2
import h0.j_2
import h0.p_2
import h0.z_2

import java.io.EOFException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Every listener callback passes true as the third argument, and open reports bytesRemaining as
 * its length.
 */
class VLFileDataSource(private val listener: z_2? = null) : f_2 {

    class VLFileDataSourceException(e : IOException) : IOException(e)

    private var file : RandomAccessFile? = null
    private var uri : Uri? = null
    private var dataSpec: j_2? = null
    private var bytesRemaining : Long = 0L
    private var opened = false

    @Throws(p_2.b_2::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if( length == 0) {
            return 0
        } else if( bytesRemaining == 0L) {
            return -1
        }

        var bytesRead = try {
            // The read size is capped at bytesRemaining so the requested range is never overrun.
            // The cap never exceeds length, so it fits in an Int.
            file!!.read(buffer, offset, Math.min(bytesRemaining, length.toLong()).toInt())
        } catch (e : IOException) {
            throw p_2.b_2(e, 0)
        }

        // RandomAccessFile.read returns -1 at end of file, so only positive counts are subtracted
        // and reported.
        if( bytesRead > 0) {
            bytesRemaining -= bytesRead.toLong()
            listener?.i( this, dataSpec!!, true, bytesRead)
        }

        return bytesRead
    }

    override fun addTransferListener(transferListener: z_2) {

    }

    @Throws(VLFileDataSourceException::class)
    override fun open(dataSpec: j_2): Long {
        try{
            uri = dataSpec.a
            this.dataSpec = dataSpec
            file = RandomAccessFile(dataSpec.a.path, "r")
            file!!.seek(dataSpec.g)
            // When h is -1, the range runs from g to the end of the file. For example, a 1000-byte
            // file with g = 200 leaves 800.
            bytesRemaining = if( dataSpec.h == -1L) { file!!.length() - dataSpec.g } else dataSpec.h
            // This is negative when g lies past the file's end, and is reported as
            // VLFileDataSourceException.
            if( bytesRemaining < 0) {
                throw EOFException()
            }
        } catch (e : IOException) {
            throw VLFileDataSourceException(e)
        }

        opened = true
        listener?.h(this, dataSpec, true)

        return bytesRemaining
    }

    @Throws(p_2.b_2::class)
    override fun close() {
        uri = null
        try{
            file?.close()
        } catch (e : IOException) {
            throw  p_2.b_2(e, 0)
        } finally {
            file = null
            // The end callback fires only after a successful open, so close is harmless after a
            // failed open or when called twice.
            if( opened) {
                opened = false
                listener?.b(this, dataSpec!!, true)
            }
        }
    }

    @Throws(IOException::class)
    fun getBytesRead() : Long {
        return file!!.length() - bytesRemaining
    }

    override fun getUri(): Uri ? {
        return uri
    }
}
