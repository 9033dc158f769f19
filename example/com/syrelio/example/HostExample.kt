package com.syrelio.example

import android.app.Activity
import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.cast.MediaMetadata
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrelio.MainActivity
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.VLPlayerSDKKit
import com.vl.viewlift.playersdk.events.VLOmEventListener
import com.vl.viewlift.playersdk.events.VLPlayerAdEventListener
import com.vl.viewlift.playersdk.events.VLPlayerCustomEventListener
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import platformapi.PlatformApiServer

/**
 * The program's start: starts the platform API stand-in, runs MainActivity on the device stand-in
 * (Device) and plays Dart's side of its channels, reading commands one a line from the file named
 * by the system property "commands" ($BASE and $TOKEN in a line stand for the stand-in's base URL
 * and token) and printing every reply, event and call to Dart, one a line. Commands:
 *   call <channel> <method> [<JSON arguments>]   calls the channel's handler; prints its reply
 *   listen <channel> / cancel <channel>          starts / stops listening to an event channel
 *   clock <ms>                                   runs the clock for ms (Device.runClock)
 *   create <viewType> <id> <JSON params>         creates a platform view and shows it full size
 *   dispose <id>                                 disposes of the platform view and removes it
 *   tap <idName> [<n>]                           clicks the first (n-th, from 0) shown view with this id name
 *   drag <idName> <fraction>                     touches a shown slider at that fraction of its height, from the bottom
 *   rotate [landscape|portrait]                  turns the device (toggles without an argument)
 *   back                                         presses back
 *   player <method> [args...]                    calls a public method of the VLPlayer shown (a list: words
 *                                                joined by commas; a view: a text view of the word)
 *   png <file>                                   writes a PNG of the foreground activity's window
 *   beacons / requests [text]                    lists what the platform API stand-in received (requests
 *                                                holding text)
 *   listener                                     gives the VLPlayer shown a listener of each SDK kind that prints
 *                                                every callback ("listener <name> <args>"; video events go on to
 *                                                the platform view); it hears the next video loaded
 *   token <apiKey>                               stores the API key (VLPlayerSDKKit), fetches a site token
 *                                                (VLUtils.setNewSiteToken) and prints the one stored
 *   activity                                     prints the foreground activity's class
 *   tv                                           makes the device a TV (UI mode television)
 *   sdk <videoId>                                shows a VLPlayer the app sets up and calls itself, its TV item
 *                                                listeners calling back the player, and plays the video
 *   cast                                         sets up casting as an app does: VLPlayer.initChromeCast with the
 *                                                foreground activity, its session callback printing each session
 *                                                it hears and what the Cast device reports ("cast session ..."),
 *                                                addCastStateListener, and setChromeCastEnable on the VLPlayer shown;
 *                                                the players made after it have the cast button
 * An activity the app starts is built and becomes the foreground until it finishes.
 * Blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    private val gson = GsonBuilder().serializeNulls().create()
    private val server = PlatformApiServer()
    private val token = "host-token"
    private lateinit var messenger: BinaryMessenger
    private val activities = ArrayDeque<ActivityController<out Activity>>() // MainActivity first, the foreground last
    private val foreground get() = activities.last().get()
    private val views = mutableMapOf<Int, PlatformView>()

    private val commands: Map<String, (List<String>) -> Unit> = mapOf(
        "call" to { a ->
            val call = MethodCall(a[1], a.getOrNull(2)?.let { value(JsonParser.parseString(it)) })
            messenger.call(a[0], call, reply("reply ${a[0]} ${a[1]}"))
        },
        "listen" to { a -> messenger.listen(a[0], null, events(a[0])) },
        "cancel" to { a -> messenger.cancel(a[0], null) },
        "clock" to { a -> Device.runClock(a[0].toLong()) },
        "create" to { a ->
            val main = activities.first().get() as MainActivity
            val factory = main.flutterEngine.platformViewsController.registry.getFactory(a[0]) ?: error("no factory for ${a[0]}")
            val view = factory.create(main, a[1].toInt(), a.getOrNull(2)?.let { value(JsonParser.parseString(it)) })
            main.addContentView(view.view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            views[a[1].toInt()] = view
            println("created ${a[1]}")
        },
        "dispose" to { a ->
            val view = views.remove(a[0].toInt()) ?: error("no view ${a[0]}")
            view.dispose()
            (view.view.parent as? ViewGroup)?.removeView(view.view)
            println("disposed ${a[0]}")
        },
        "tap" to { a ->
            val view = shown(a[0], a.getOrNull(1)?.toInt() ?: 0)
            println(if (view == null) "tap ${a.joinToString(" ")}: no view shown"
                else "tapped ${a.joinToString(" ")} ${view.javaClass.name}${(view as? TextView)?.let { " \"${it.text}\"" } ?: ""}".also { view.performClick() })
        },
        "drag" to { a ->
            val view = shown(a[0]) ?: error("no ${a[0]} shown")
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.width / 2f, view.height * (1 - a[1].toFloat()), 0))
            println("dragged ${a[0]} to ${a[1]}: progress ${(view as? SeekBar)?.progress}")
        },
        "rotate" to { a ->
            val land = a.isEmpty() && RuntimeEnvironment.getApplication().resources.configuration.orientation !=
                Configuration.ORIENTATION_LANDSCAPE || a.getOrNull(0) == "landscape"
            RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
            val before = foreground
            // onConfigurationChanged when the manifest's configChanges covers the change, else recreation
            activities.last().configurationChange()
            if (foreground !== before) activities.last().visible() // recreation leaves the window unattached
            if (activities.size == 1 && foreground !== before) bind()
            println("rotated ${if (land) "landscape" else "portrait"}: ${if (foreground === before) "configuration changed" else "recreated"}")
        },
        "back" to { _ ->
            @Suppress("DEPRECATION")
            foreground.onBackPressed()
            println("back ${foreground.javaClass.name}${if (foreground.isFinishing) " finishing" else ""}")
        },
        "player" to { a ->
            val type = VLPlayer::class.java
            val player = shownPlayer()
            val args = a.drop(1).flatMap { it.split(' ') }
            val (method, values) = type.methods.filter { it.name == a[0] && it.parameterCount == args.size }
                .firstNotNullOfOrNull { m -> runCatching { m to m.parameterTypes.zip(args, ::arg) }.getOrNull() }
                ?: error("no public ${a[0]} taking $args")
            val result = method.invoke(player, *values.toTypedArray())
            println("player ${a[0]} ${if (result is Number || result is String || result is Boolean) json(result) else result}")
        },
        "png" to { a ->
            val root = foreground.window.decorView
            Wireframe.write(root, File(a[0]))
            println("png ${a[0]} ${root.width}x${root.height}")
        },
        "beacons" to { _ -> server.beacons().forEach { println("beacon ${it.pa} ${it.vid}") } },
        "requests" to { a -> server.requests().filter { it.contains(a.getOrElse(0) { "" }) }.forEach { println("request $it") } },
        "log" to { a -> ShadowLog.getLogs().filter { a.joinToString(" ") in it.tag }.forEach { println("log ${it.tag} ${it.msg}") } },
        "activity" to { _ -> println("activity ${foreground.javaClass.name}${if (foreground.isInPictureInPictureMode) " in picture-in-picture" else ""}") },
        "tv" to { _ ->
            shadowOf(foreground.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
            println("ui mode television")
        },
        "sdk" to { a ->
            val player = VLPlayer(foreground).apply { setVLEndPoint(server.base); setVLBeaconEndPoint(server.base + "/api/beacon"); init() }
            player.setActivityInstance(foreground as FragmentActivity)
            // The TV panels' item listeners, which an app hands in: each calls the player's on...ItemClick of that item.
            val items = Proxy.newProxyInstance(javaClass.classLoader, TvPlayerSettingView::class.java.classes.filter { it.isInterface }.toTypedArray()) { _, m, args ->
                val name = m.name.replace("onStreamingQuality", "onStreamingTvQuality").replace("onAudioQuality", "onAudioTvQuality")
                player.javaClass.methods.first { it.name == name }.invoke(player, *args.orEmpty())
            }
            player.setTvStreamingQualityListener(items as TvPlayerSettingView.StreamingQualityListener)
            player.setAudioQualityItemListener(items as TvPlayerSettingView.AudioQualityItemListener)
            player.setCloseCaptionItemListener(items as TvPlayerSettingView.CloseCaptionItemListener)
            player.setLanguageItemListener(items as TvPlayerSettingView.LanguageItemListener)
            player.setFontSizeItemListener(items as TvPlayerSettingView.FontSizeItemListener)
            player.setTVDefaultController(true, true, true, true, true, true)
            player.setPlayerView(if (VLUtils.isTvDevice(foreground)) R.layout.vl_playback_control_view_tv else R.layout.vl_playback_control_view)
            foreground.setContentView(player)
            player.setSource(token, a[0], "sdk", null)
            println("sdk player ${a[0]}")
        },
        "listener" to { _ ->
            val player = shownPlayer()
            val kinds = arrayOf(VLPlayerVideoEventListener::class.java, VLPlayerAdEventListener::class.java,
                VLPlayerCustomEventListener::class.java, VLPlayerFullScreenListener::class.java, VLOmEventListener::class.java)
            val listener = Proxy.newProxyInstance(javaClass.classLoader, kinds) { _, m, args ->
                if (m.declaringClass == Any::class.java) return@newProxyInstance m.invoke(this, *args.orEmpty())
                println("listener ${m.name} ${args.orEmpty().joinToString(" ") { if (it is VLPlayer || it is VideoSignatureResponse) it.javaClass.simpleName else json(it) }}")
                views.values.firstOrNull(m.declaringClass::isInstance)?.let { m.invoke(it, *args.orEmpty()) }
            }
            player.init(listener as VLOmEventListener)
            player.addListener(listener)
        },
        "cast" to { _ ->
            VLPlayer.initChromeCast(foreground as FragmentActivity) { session ->
                val status = session?.remoteMediaClient?.mediaStatus
                val media = status?.mediaInfo
                println(if (session == null) "cast session null" else "cast session ${session.sessionId} connected ${session.isConnected}: " +
                    "${media?.contentId} ${media?.contentType} ${json(media?.metadata?.getString(MediaMetadata.KEY_TITLE))} " +
                    "at ${status?.streamPosition} ms, player state ${status?.playerState}")
            }
            VLPlayer.addCastStateListener()
            shownPlayer().setChromeCastEnable(true, null)
            println("cast set up")
        },
        "token" to { a ->
            val app = foreground
            VLPlayerSDKKit.getInstance().init(VLPlayerSDKKit.SDKConfig.Builder(app).xApiKey(a[0]).build())
            VLUtils.setSiteToken(app, null)
            VLUtils.setNewSiteToken(app)
            Device.runClock(500)
            println("token ${VLUtils.getSiteToken(app)}")
        },
    )

    @Test
    fun run() {
        val base = server.start(token)
        println("server $base")
        Device.setUp(RuntimeEnvironment.getApplication())
        activities += Robolectric.buildActivity(MainActivity::class.java).setup()
        bind()
        File(System.getProperty("commands")).forEachLine { text ->
            val line = text.replace("\$BASE", base).replace("\$TOKEN", token)
            val words = line.trim().split(Regex("\\s+"), limit = 4)
            val command = commands[words[0]]
            when {
                words[0].isEmpty() || words[0].startsWith("#") -> {}
                command == null -> println("! unknown command: $line")
                else -> try {
                    command(words.drop(1))
                    follow()
                } catch (e: Exception) {
                    println("! $line: ${(e as? java.lang.reflect.InvocationTargetException)?.cause ?: e}")
                }
            }
        }
        server.stop()
    }

    /** Plays Dart's side of MainActivity's messenger. */
    private fun bind() {
        messenger = (activities.first().get() as MainActivity).flutterEngine.dartExecutor.binaryMessenger
        messenger.setDartSide { channel, call, result ->
            println("dart $channel ${call.method} ${json(call.arguments)}")
            result?.success(null)
        }
    }

    /** Runs what is due, then builds an activity the app started (it becomes the foreground) or, when the
     *  foreground finishes, destroys it and resumes the one below, as the system would. */
    private fun follow() {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (intent?.component != null) {
            val below = activities.last().pause()
            activities += Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            below.stop().get().window.decorView.visibility = View.INVISIBLE // as the system hides a stopped window
            println("activity started ${foreground.javaClass.name}")
        } else if (intent != null) println("started $intent")
        if (activities.size > 1 && foreground.isFinishing) {
            val top = activities.removeLast().pause()
            activities.last().restart().resume().get().window.decorView.visibility = View.VISIBLE
            top.stop().destroy()
            val result = shadowOf(top.get()).resultIntent?.extras?.let { e -> " result ${shadowOf(top.get()).resultCode} ${e.keySet().sorted().associateWith(e::get)}" }
            println("activity finished ${top.get().javaClass.name}${result ?: ""}, now ${foreground.javaClass.name}")
        }
    }

    // The n-th shown view with this id name (the player's, the app's, media3 UI's or Android's; a toolbar's menu item
    // stands for its action view there), a dialog's shown over the foreground window first, then the window's.
    private fun shown(name: String, n: Int = 0): View? {
        val ids = listOf("com.vl.viewlift.player", "com.syrelio", "androidx.media3.ui", "android")
            .mapNotNull { runCatching { Class.forName("$it.R\$id").getField(name).getInt(null) }.getOrNull() }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(dialog, foreground.window.decorView).asSequence().flatMap(::views)
            .filter { (it.id in ids || ids.any { id -> (it.parent as? ActionMenuView)?.menu?.findItem(id)?.actionView === it }) && it.isShown }
            .elementAtOrNull(n)
    }

    private fun shownPlayer(): VLPlayer =
        views(foreground.window.decorView).filterIsInstance<VLPlayer>().firstOrNull() ?: error("no VLPlayer shown")

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    // A command's word as a parameter of the given type: Int, Long, Float, Double, Boolean, String or null.
    private fun arg(type: Class<*>, word: String): Any? = if (word == "null") null else when (type.kotlin.javaObjectType) {
        Int::class.javaObjectType -> word.toInt()
        Long::class.javaObjectType -> word.toLong()
        Float::class.javaObjectType -> word.toFloat()
        Double::class.javaObjectType -> word.toDouble()
        Boolean::class.javaObjectType -> word.toBooleanStrict()
        List::class.java -> word.split(',')
        View::class.java -> TextView(foreground).apply { text = word }
        else -> if (type.isAssignableFrom(String::class.java)) word else error("$word is no ${type.name}")
    }

    private fun reply(prefix: String) = object : MethodChannel.Result {
        override fun success(result: Any?) = println("$prefix success ${json(result)}")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("$prefix error $errorCode ${json(errorMessage)} ${json(errorDetails)}")

        override fun notImplemented() = println("$prefix notImplemented")
    }

    private fun events(channel: String) = object : EventChannel.EventSink {
        override fun success(event: Any?) = println("event $channel ${json(event)}")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("event $channel error $errorCode ${json(errorMessage)} ${json(errorDetails)}")

        override fun endOfStream() = println("event $channel endOfStream")
    }

    private fun json(value: Any?): String = gson.toJson(value)

    // JSON as Flutter's codec hands it to Java: maps, lists, Integer/Long/Double, String, Boolean.
    private fun value(e: JsonElement): Any? = when {
        e.isJsonObject -> e.asJsonObject.entrySet().associate { it.key to value(it.value) }
        e.isJsonArray -> e.asJsonArray.map(::value)
        e.isJsonNull -> null
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> e.asString.let { it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDouble() }
        else -> e.asString
    }
}
