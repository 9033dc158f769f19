package com.syrelio.example

import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrelio.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start: runs MainActivity and plays Dart's side of its channels, reading commands
 * one a line from the file named by the system property "commands" and printing every reply,
 * event and call to Dart, one a line. Commands:
 *   call <channel> <method> [<JSON arguments>]   calls the channel's handler; prints its reply
 *   listen <channel> / cancel <channel>          starts / stops listening to an event channel
 *   clock <ms>                                   runs the main looper's clock for ms
 * Blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    private val gson = GsonBuilder().serializeNulls().create()
    private lateinit var messenger: BinaryMessenger

    private val commands: Map<String, (List<String>) -> Unit> = mapOf(
        "call" to { a ->
            val call = MethodCall(a[1], a.getOrNull(2)?.let { value(JsonParser.parseString(it)) })
            messenger.call(a[0], call, reply("reply ${a[0]} ${a[1]}"))
        },
        "listen" to { a -> messenger.listen(a[0], null, events(a[0])) },
        "cancel" to { a -> messenger.cancel(a[0], null) },
        "clock" to { a -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a[0].toLong())) },
    )

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        messenger.setDartSide { channel, call, result ->
            println("dart $channel ${call.method} ${json(call.arguments)}")
            result?.success(null)
        }
        File(System.getProperty("commands")).forEachLine { line ->
            val words = line.trim().split(Regex("\\s+"), limit = 4)
            val command = commands[words[0]]
            when {
                words[0].isEmpty() || words[0].startsWith("#") -> {}
                command == null -> println("! unknown command: $line")
                else -> try {
                    command(words.drop(1))
                } catch (e: Exception) {
                    println("! $line: $e")
                }
            }
        }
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
