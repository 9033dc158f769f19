// Stands in for the platform API server's media (not the real server's files): the streams, captions and artwork
// it serves, made here by code. Robolectric has no media decoders, so the audio and video it makes is silent
// and blank; what matters is that ExoPlayer can parse it, list its tracks and play through it.
package platformapi

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Locale
import javax.imageio.ImageIO

internal object Media {
    const val SEGMENT = 2 // seconds per HLS segment
    private const val AVC = "avc1.42c01e"

    /** A μ-law WAV (format tag 7, 8000 Hz, mono, 8-bit) of silence: no renderer takes it, so ExoPlayer plays it on its own clock. */
    fun wav(seconds: Int): ByteArray = ByteArrayOutputStream().apply {
        val size = 8000 * seconds
        write("RIFF".toByteArray()); le(this, 36 + size, 4); write("WAVEfmt ".toByteArray()); le(this, 16, 4)
        le(this, 7, 2); le(this, 1, 2); le(this, 8000, 4); le(this, 8000, 4); le(this, 1, 2); le(this, 8, 2)
        write("data".toByteArray()); le(this, size, 4); write(ByteArray(size) { 0xFF.toByte() })
    }.toByteArray()

    /** SubRip captions: the lines in turn, one every 5 s, each shown for 4 s. */
    fun srt(lines: List<String>, seconds: Int): String = buildString {
        for (i in 0 until seconds / 5) append("${i + 1}\n${time(i * 5)} --> ${time(i * 5 + 4)}\n${lines[i % lines.size]}\n\n")
    }

    private fun time(s: Int) = String.format(Locale.ROOT, "%02d:%02d:%02d,000", s / 3600, s / 60 % 60, s % 60)

    fun png(width: Int, height: Int, rgb: Int): ByteArray = ByteArrayOutputStream().also {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
        ImageIO.write(image, "png", it)
    }.toByteArray()

    /** An HLS master playlist: one variant a quality ("640x360"), one audio rendition a language, under path. */
    fun master(path: String, qualities: List<String>, languages: List<String>): String = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:4\n#EXT-X-INDEPENDENT-SEGMENTS\n")
        languages.forEachIndexed { i, l ->
            val name = Locale.forLanguageTag(l).getDisplayLanguage(Locale.ENGLISH)
            append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"$l\",NAME=\"$name\",")
            append("DEFAULT=${if (i == 0) "YES" else "NO"},AUTOSELECT=YES,URI=\"$path/a$i.m3u8\"\n")
        }
        val audio = if (languages.isEmpty()) "\"" else ",mp4a.40.2\",AUDIO=\"audio\""
        qualities.forEachIndexed { i, q ->
            append("#EXT-X-STREAM-INF:BANDWIDTH=${q.substringAfter('x').toInt() * 2000},RESOLUTION=$q,CODECS=\"$AVC$audio\n$path/v$i.m3u8\n")
        }
    }

    /** A media playlist of segments first until first + count, with an end unless live (a sliding window). */
    fun playlist(path: String, ext: String, first: Long, count: Int, live: Boolean): String = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:4\n#EXT-X-TARGETDURATION:$SEGMENT\n#EXT-X-MEDIA-SEQUENCE:$first\n")
        if (!live) append("#EXT-X-PLAYLIST-TYPE:VOD\n")
        for (n in first until first + count) append("#EXTINF:$SEGMENT.0,\n$path/$n.$ext\n")
        if (!live) append("#EXT-X-ENDLIST\n")
    }

    /** Packed audio segment n: ADTS AAC frames (64 kHz mono, 1024 samples each) with empty payloads. */
    fun aac(n: Long): ByteArray = ByteArrayOutputStream().apply {
        repeat(64000 * SEGMENT / 1024) {
            val length = 7 + 8
            write(byteArrayOf(-1, 0xF1.toByte(), 0x48, (0x40 or (length shr 11)).toByte(), (length shr 3).toByte(),
                ((length and 7 shl 5) or 0x1F).toByte(), 0xFC.toByte()))
            write(ByteArray(8))
        }
    }.toByteArray()

    /** Video segment n: an MPEG-TS of H.264 access units of the given size, one a second, each an IDR picture. */
    fun ts(n: Long, quality: String): ByteArray {
        val (width, height) = quality.split('x').map { it.toInt() }
        val out = ByteArrayOutputStream()
        val counters = IntArray(3)
        section(out, 0, 0, counters, byteArrayOf(0, 1, 0xC1.toByte(), 0, 0, 0, 1, 0xF0.toByte(), 0))
        section(out, 0x1000, 2, counters, byteArrayOf(0, 1, 0xC1.toByte(), 0, 0, 0xE1.toByte(), 0, 0xF0.toByte(), 0,
            0x1B, 0xE1.toByte(), 0, 0xF0.toByte(), 0))
        val unit = ByteArrayOutputStream()
        for (nal in listOf(byteArrayOf(9, 0xF0.toByte()), sps(width, height), byteArrayOf(0x68, 0xCE.toByte(), 0x38, 0x80.toByte()),
            byteArrayOf(0x65, 0x88.toByte(), 0x84.toByte(), 0x80.toByte()))) unit.write(byteArrayOf(0, 0, 0, 1) + nal)
        for (k in 0 until SEGMENT) {
            val pts = 90000L * (10 + n * SEGMENT + k)
            val header = byteArrayOf(0, 0, 1, 0xE0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5,
                (0x21 or (pts shr 29 and 0x0E).toInt()).toByte(), (pts shr 22).toByte(), ((pts shr 14 and 0xFE) or 1).toByte(),
                (pts shr 7).toByte(), ((pts shl 1 and 0xFE) or 1).toByte())
            packets(out, 0x100, counters, header + unit.toByteArray())
        }
        return out.toByteArray()
    }

    /** A PSI section (PAT or PMT) of the given table id and body, with its length and CRC. */
    private fun section(out: ByteArrayOutputStream, pid: Int, table: Int, counters: IntArray, body: ByteArray) {
        val head = byteArrayOf(table.toByte(), 0xB0.toByte(), (body.size + 4).toByte())
        var crc = -1
        for (b in head + body) {
            crc = crc xor (b.toInt() and 0xFF shl 24)
            repeat(8) { crc = if (crc < 0) crc shl 1 xor 0x04C11DB7 else crc shl 1 }
        }
        packets(out, pid, counters, byteArrayOf(0) + head + body + byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte()))
    }

    /** Splits a payload into 188-byte transport packets, the last one padded by an adaptation field. */
    private fun packets(out: ByteArrayOutputStream, pid: Int, counters: IntArray, payload: ByteArray) {
        var at = 0
        val c = if (pid == 0) 0 else if (pid == 0x1000) 1 else 2
        while (at < payload.size) {
            val n = minOf(184, payload.size - at)
            val packet = ByteArray(188) { -1 }
            packet[0] = 0x47
            packet[1] = ((if (at == 0) 0x40 else 0) or (pid shr 8)).toByte()
            packet[2] = pid.toByte()
            packet[3] = ((if (n < 184) 0x30 else 0x10) or (counters[c]++ and 15)).toByte()
            if (n < 184) packet[4] = (183 - n).toByte()
            if (n < 183) packet[5] = 0
            payload.copyInto(packet, 188 - n, at, at + n)
            out.write(packet)
            at += n
        }
    }

    /** A baseline H.264 sequence parameter set for width x height (cropped from whole macroblocks). */
    private fun sps(width: Int, height: Int): ByteArray {
        val bits = StringBuilder("01100111" + "01000010" + "11000000" + "00011110") // NAL type 7, profile 66, flags, level 30
        fun ue(v: Int) = Integer.toBinaryString(v + 1).let { bits.append("0".repeat(it.length - 1)).append(it) }
        val (mbW, mbH) = (width + 15) / 16 to (height + 15) / 16
        ue(0); ue(0); ue(2); ue(1); bits.append('0'); ue(mbW - 1); ue(mbH - 1); bits.append("11")
        val crop = mbW * 16 != width || mbH * 16 != height
        bits.append(if (crop) '1' else '0')
        if (crop) { ue(0); ue((mbW * 16 - width) / 2); ue(0); ue((mbH * 16 - height) / 2) }
        bits.append("01")
        while (bits.length % 8 != 0) bits.append('0')
        val raw = ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
        val escaped = ByteArrayOutputStream()
        var zeros = 0
        for (b in raw) {
            if (zeros >= 2 && b.toInt() and 0xFF <= 3) { escaped.write(3); zeros = 0 }
            escaped.write(b.toInt())
            zeros = if (b.toInt() == 0) zeros + 1 else 0
        }
        return escaped.toByteArray()
    }

    private fun le(out: ByteArrayOutputStream, value: Int, bytes: Int) = repeat(bytes) { out.write(value shr (8 * it)) }
}
