/*
 * Drives MainActivity's "com.syrelio/gigya" channel the way Dart would, by sending calls through
 * the engine's messenger and reading each reply as a list. One test walks a single account through
 * a fixed order of steps. The steps are init, register, a second register with the same email, the
 * login state, logout, a wrong and a right login, an auth code, an unhandled method and a register
 * without a password. Each step depends on the state the earlier ones left behind.
 */
package com.syrelio.gigya

import com.syrelio.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInChannelTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity and
     * engine.
     */
    private val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .flutterEngine.dartExecutor.binaryMessenger

    // The reply as a list: "success" and the value, the error's code, message and details, or "notImplemented".
    private fun call(method: String, vararg args: Pair<String, Any?>): List<Any?> {
        // The list is read as soon as messenger.call returns, so it holds only a reply given
        // before then; a later reply would leave it empty.
        val reply = mutableListOf<Any?>()
        messenger.call("com.syrelio/gigya", MethodCall(method, mapOf(*args)), object : MethodChannel.Result {
            override fun success(result: Any?) { reply.addAll(listOf("success", result)) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply.addAll(listOf(errorCode, errorMessage, errorDetails))
            }
            override fun notImplemented() { reply += "notImplemented" }
        })
        return reply
    }

    @Test
    fun registersLogsInAndOutThroughTheChannelWithErrorsAsFlutterErrors() {
        assertEquals(listOf("success", null), call("init", "api_key" to "key", "api_domain" to "example.com"))
        val account = call("register", "email" to "eve@example.com", "password" to "pw")
        // The profile holds only the email.
        assertEquals(mapOf("email" to "eve@example.com"), (account[1] as Map<*, *>)["profile"])
        // Registering the same email again fails, and the error code comes back as a string.
        assertEquals("400003", call("register", "email" to "eve@example.com", "password" to "x")[0])
        assertEquals(listOf("success", true), call("is_logged_in"))
        assertEquals("success", call("logout")[0])
        assertEquals(listOf("success", false), call("is_logged_in"))

        val wrong = call("login", "email" to "eve@example.com", "password" to "bad")
        assertEquals(listOf("403042", "Invalid LoginID"), wrong.take(2))
        // The details map carries the same code as an Int.
        assertEquals(403042, (wrong[2] as Map<*, *>)["errorCode"])
        // A successful login replies with the same map that register returned.
        assertEquals(account, call("login", "email" to "eve@example.com", "password" to "pw"))
        assertTrue((call("get_auth_code")[1] as String).isNotEmpty())

        assertEquals(listOf("notImplemented"), call("delete_account"))
        // Register without a password replies with the code "error".
        assertEquals("error", call("register", "email" to "bob@example.com")[0])
    }
}
