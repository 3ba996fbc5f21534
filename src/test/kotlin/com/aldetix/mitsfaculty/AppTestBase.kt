package com.aldetix.mitsfaculty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendStub
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs each test against a fresh backend stand-in on a free port, with EnvHelper pointed at it and
 * the process-wide ApiClient and PrefsHelper forgotten, as at a new start of the app.
 */
abstract class AppTestBase {

    lateinit var backend: BackendStub

    open val tokenSeconds = 3600L
    open val appSecret: String? = null

    @Before
    fun startBackend() {
        backend = startStub(tokenSeconds, appSecret)
        System.setProperty("mits.baseUrl", "http://127.0.0.1:${backend.port}/")
        appSecret?.let { System.setProperty("mits.androidSecret", it) }
        forget(ApiClient::class.java, "apiService")
        forget(PrefsHelper::class.java, "instance")
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("mits.baseUrl")
        System.clearProperty("mits.androidSecret")
    }

    val prefs: PrefsHelper get() = PrefsHelper.getInstance(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    /** Starts the launcher and follows each activity it starts until one stays. */
    fun launchApp(): Activity = follow(Robolectric.buildActivity(GatekeeperActivity::class.java).setup().get())

    fun follow(start: Activity): Activity {
        var activity = start
        while (true) {
            var next: Intent? = null
            waitFor("the screen to settle", 4000) {
                next = shadowOf(activity).nextStartedActivity
                next != null || activity.isFinishing.not() && settled(activity)
            }
            val intent = next ?: return activity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
        }
    }

    /** No loader left spinning on the screen. */
    open fun settled(activity: Activity): Boolean =
        allViews(activity.window.decorView).none { it is android.widget.ProgressBar && it.isShown }

    fun signIn(username: String = "asha.verma", password: String = "faculty@123") {
        val tokens = JsonParser.parseString(
            okhttp3.OkHttpClient().newCall(
                okhttp3.Request.Builder().url("http://127.0.0.1:${backend.port}/api/v1/auth/login/")
                    .post(okhttp3.RequestBody.create(null, """{"username":"$username","password":"$password"}""".toByteArray()))
                    .apply { appSecret?.let { header("X-Android-Secret", it) } }
                    .build()
            ).execute().body.string()
        ).asJsonObject
        prefs.saveTokens(tokens.get("access").asString, tokens.get("refresh").asString)
    }

    fun texts(activity: Activity): List<String> =
        allViews(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    companion object {
        fun startStub(tokenSeconds: Long, appSecret: String?): BackendStub =
            BackendStub(JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject, tokenSeconds, appSecret).start(0)

        fun allViews(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else listOf(root)

        private fun forget(type: Class<*>, field: String) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
