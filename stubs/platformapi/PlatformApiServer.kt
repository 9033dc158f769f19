// Stands in for the platform API server (not the real one): a small HTTP server on 127.0.0.1 answering the calls the
// SDK makes: the video call from a small catalog (catalog.json beside this file, read from the class
// path), the anonymous site token, the beacons (recorded), and the MediaTailor session, tracking and ad beacon calls,
// with the media, captions and artwork made by Media.
package platformapi

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class PlatformApiServer {
    /** A beacon received: its action (pa), video id (vid) and the whole JSON object. */
    data class Beacon(val pa: String?, val vid: String?, val json: String)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val catalog = javaClass.getResourceAsStream("catalog.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val videos = catalog.getAsJsonArray("videos").associate { it.asJsonObject["id"].asString to it.asJsonObject }
    private val beacons = CopyOnWriteArrayList<Beacon>()
    private val requests = CopyOnWriteArrayList<String>()
    private val liveFetches = ConcurrentHashMap<String, Long>()
    private var server: HttpServer? = null
    private var token = ""
    var base = ""
        private set

    /** Starts serving on 127.0.0.1 (port 0: any free port); the video call accepts only token. Returns the base URL. */
    fun start(token: String, port: Int = 0): String {
        this.token = token
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                exchange.use { runCatching { handle(it) }.onFailure { _ -> runCatching { json(it, 404, mapOf("message" to "Not found")) } } }
            }
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            start()
        }
        base = "http://127.0.0.1:${server!!.address.port}"
        return base
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun beacons(): List<Beacon> = beacons.toList()

    /** Every request received, as "METHOD /path?query" (and the body, for MediaTailor's), in order. */
    fun requests(): List<String> = requests.toList()

    /** The MediaTailor session POSTs, tracking GETs and ad beacon GETs received. */
    fun mediaTailorCalls(): List<String> = requests.filter { Regex(" /v1/(session|tracking|beacon)/").containsMatchIn(it) }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val path = exchange.requestURI.path.trim('/').split('/')
        requests += "${exchange.requestMethod} ${exchange.requestURI}" + if (path[0] == "v1" && body.isNotEmpty()) " $body" else ""
        val at = if (path[0] == "v1") 2 else 1 // where the video id stands; after it, rest
        val video = path.getOrNull(at)?.substringBefore('.')?.let { videos[it] }
        val rest = path.drop(at + 1)
        when {
            path.take(2) == listOf("api", "video-signature") && path.size == 3 -> videoCall(exchange, videos[path[2]])
            path == listOf("api", "site-token") -> siteToken(exchange)
            path == listOf("api", "beacon") && exchange.requestMethod == "POST" -> beacon(exchange, body)
            video == null -> json(exchange, 404, mapOf("message" to "Not found"))
            path[0] == "media" -> send(exchange, 200, "audio/wav", Media.wav(exchange.query("seconds")?.toInt() ?: runtime(video)))
            path[0] == "cc" -> send(exchange, 200, "application/x-subrip",
                Media.srt(video["captions"].asJsonObject[rest[0].substringBefore('.')].asJsonArray.map { it.asString }, runtime(video)).toByteArray())
            path[0] == "img" -> send(exchange, 200, "image/png", Media.png(320, 180, Integer.parseInt(video["color"]?.asString ?: "3366CC", 16)))
            path[0] == "hls" || path.take(2) == listOf("v1", "master") -> hls(exchange, video, rest)
            path.take(2) == listOf("v1", "session") -> session(exchange, video)
            path.take(2) == listOf("v1", "tracking") -> json(exchange, 200, tracking(video, rest[0]))
            path.take(2) == listOf("v1", "beacon") -> json(exchange, 200, mapOf<String, Any>()) // recorded above
            else -> json(exchange, 404, mapOf("message" to "Not found"))
        }
    }

    private fun videoCall(exchange: HttpExchange, video: JsonObject?) = when {
        exchange.requestHeaders.getFirst("Authorization") != token -> json(exchange, 401, error("VL_401", "Token Invalid", "Invalid token"))
        video == null -> json(exchange, 404, error("VL_404", "Video Not Found", "No video has this id"))
        video["playable"]?.asBoolean == false -> json(exchange, 403, error("VL_403", "Not Playable", "This video is not playable"))
        else -> json(exchange, 200, videoBody(video))
    }

    private fun error(vlCode: String, code: String, message: String) =
        mapOf("success" to false, "vl_errorCode" to vlCode, "errorMessage" to message, "errorCode" to code, "playable" to false)

    /** The VideoSignatureResponse of a catalog entry, its stream and captions served here. */
    private fun videoBody(video: JsonObject): Map<String, Any?> {
        val id = id(video)
        val stream = video["stream"].asString
        val image = "$base/img/$id.png"
        val gist = video["gist"].asJsonObject.deepCopy().apply {
            addProperty("id", id)
            addProperty("videoImageUrl", image)
            add("imageGist", gson.toJsonTree(mapOf("r16x9" to image)))
            addProperty("isSSAIEnabled", stream == "ssai")
        }
        val adsQuery = video["ads"]?.asJsonObject?.entrySet()?.joinToString("&", "?") { "ads.${it.key}=${it.value.asString}" } ?: ""
        val assets = when (stream) {
            "mpeg" -> mapOf("mpeg" to listOf(mapOf("url" to "$base/media/$id.wav", "codec" to "mulaw", "renditionValue" to "8000Hz")))
            "ssai" -> mapOf("hls" to "$base/v1/master/$id/index.m3u8$adsQuery")
            else -> mapOf("hls" to "$base/hls/$id/master.m3u8")
        }
        val captions = video["captions"]?.asJsonObject?.keySet().orEmpty()
            .map { mapOf("id" to "$id-$it", "url" to "$base/cc/$id/$it.srt", "format" to "SRT", "language" to it) }
        val body = mutableMapOf(
            "success" to true, "playable" to true, "siteName" to catalog["siteName"].asString, "siteId" to catalog["siteId"].asString,
            "video" to mapOf(
                "drmEnabled" to false, "gist" to gist,
                "streamingInfo" to mapOf("isLiveStream" to (stream == "live"), "videoAssets" to assets),
                "contentDetails" to mapOf("closedCaptions" to captions),
                "liveDetails" to if (stream != "live") null else
                    mapOf("isLowLatency" to (video["lowLatency"]?.asBoolean ?: false), "isDvrEnabled" to false, "startOverTime" to 0)))
        if (video["adTag"]?.asBoolean == true) {
            val tag = mapOf("active" to true, "url" to "$base/vast/$id.xml")
            body["ads"] = mapOf("preRoll" to mapOf("adTags" to mapOf("android" to tag, "fire_tv" to tag)))
        }
        return body
    }

    private fun siteToken(exchange: HttpExchange) =
        if (exchange.requestHeaders.getFirst("x-api-key").isNullOrEmpty()) json(exchange, 403, mapOf("message" to "Forbidden"))
        else json(exchange, 200, mapOf("authorizationToken" to token))

    private fun beacon(exchange: HttpExchange, body: String) {
        val received = JsonParser.parseString(body).asJsonArray.map { it.asJsonObject }
        received.forEach { beacons += Beacon(it["pa"]?.asString, it["vid"]?.asString, it.toString()) }
        json(exchange, 200, mapOf("RequestResponses" to received.map { mapOf("RecordId" to "record-${beacons.size}") }, "FailedPutCount" to 0))
    }

    /** HLS: the master playlist, the media playlists (v<i>: the qualities, a<i>: the languages) and their segments.
     *  A live playlist's window moves on one segment each time it is fetched: the player refetches it every target
     *  duration by its own clock (under Robolectric, the test's), so the live edge keeps pace with that clock. */
    private fun hls(exchange: HttpExchange, video: JsonObject, rest: List<String>) {
        val id = id(video)
        val qualities = video["qualities"]?.asJsonArray?.map { it.asString } ?: listOf("640x360")
        val live = video["stream"].asString == "live"
        val track = rest.getOrNull(0)?.substringBefore('.') ?: ""
        val ext = if (track.startsWith("a")) "aac" else "ts"
        when {
            rest.size <= 1 && (track == "master" || track == "index") -> send(exchange, 200, "application/vnd.apple.mpegurl",
                Media.master("/hls/$id", qualities, video["languages"]?.asJsonArray?.map { it.asString }.orEmpty()).toByteArray())
            rest.size == 1 -> send(exchange, 200, "application/vnd.apple.mpegurl", (if (live)
                Media.playlist("/hls/$id/$track", ext, liveFetches.merge("$id/$track", 1, Long::plus)!! - 1, 5, true)
                else Media.playlist("/hls/$id/$track", ext, 0, runtime(video) / Media.SEGMENT, false)).toByteArray())
            ext == "aac" -> send(exchange, 200, "audio/aac", Media.aac(rest[1].substringBefore('.').toLong()))
            else -> send(exchange, 200, "video/mp2t", Media.ts(rest[1].substringBefore('.').toLong(), qualities[track.drop(1).toInt()]))
        }
    }

    /** The MediaTailor session: manifest and tracking paths relative to the host. The SDK puts "protocol://host" before
     *  them, without the port, so the paths start with ":port" unless this server runs on port 80. */
    private fun session(exchange: HttpExchange, video: JsonObject) {
        val session = "s${requests.size}"
        val port = server!!.address.port.let { if (it == 80) "" else ":$it" }
        json(exchange, 200, mapOf("manifestUrl" to "$port/v1/master/${id(video)}/index.m3u8?aws.sessionId=$session",
            "trackingUrl" to "$port/v1/tracking/${id(video)}/$session"))
    }

    /** One avail at the start holding the entry's ads ("adBreak": seconds each), each with a beacon URL per event. */
    private fun tracking(video: JsonObject, session: String): Map<String, Any> {
        var start = 0.0
        val ads = (video["adBreak"]?.asJsonArray ?: JsonArray()).mapIndexed { i, seconds ->
            val ad = mapOf("adId" to "$i", "adTitle" to "Ad ${i + 1}", "durationInSeconds" to seconds.asDouble, "duration" to "PT${seconds.asInt}S",
                "startTimeInSeconds" to start, "startTime" to "PT${start.toInt()}S", "trackingEvents" to EVENTS.map {
                    mapOf("eventId" to "$i-$it", "eventType" to it, "beaconUrls" to listOf("$base/v1/beacon/${id(video)}/$session/$i/$it"),
                        "startTimeInSeconds" to start, "durationInSeconds" to 0.0) })
            start += seconds.asDouble
            ad
        }
        val avail = mapOf("availId" to "0", "ads" to ads, "adBreakTrackingEvents" to listOf<Any>(), "nonLinearAdsList" to listOf<Any>(),
            "durationInSeconds" to start, "duration" to "PT${start.toInt()}S", "startTimeInSeconds" to 0.0, "startTime" to "PT0S")
        return mapOf("avails" to if (ads.isEmpty()) listOf() else listOf(avail), "nextToken" to "", "nonLinearAvails" to listOf<Any>())
    }

    private fun id(video: JsonObject) = video["id"].asString

    private fun runtime(video: JsonObject) = video["gist"].asJsonObject["runtime"].asInt

    private fun HttpExchange.query(name: String) =
        requestURI.query?.split('&')?.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')

    private fun json(exchange: HttpExchange, code: Int, body: Any) = send(exchange, code, "application/json", gson.toJson(body).toByteArray())

    /** Sends the body, or the part a "Range: bytes=from-[to]" header asks for. */
    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        val range = Regex("bytes=(\\d+)-(\\d*)").matchEntire(exchange.requestHeaders.getFirst("Range") ?: "")
        var part = body
        if (range != null && code == 200) {
            val from = range.groupValues[1].toInt()
            val to = minOf(range.groupValues[2].toIntOrNull() ?: body.size, body.size - 1)
            part = body.copyOfRange(minOf(from, body.size), to + 1)
            exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${body.size}")
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        exchange.sendResponseHeaders(if (part === body) code else 206, if (part.isEmpty()) -1 else part.size.toLong())
        exchange.responseBody.write(part)
    }

    private companion object {
        val EVENTS = listOf("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume",
            "mute", "unmute", "fullscreen", "exitFullscreen", "bufferingStart", "bufferingEnd")
    }
}

/** Runs the server standalone: [token] [port]; prints its base URL. */
fun main(args: Array<String>) {
    println(PlatformApiServer().start(args.getOrElse(0) { "token" }, args.getOrNull(1)?.toInt() ?: 0))
}
