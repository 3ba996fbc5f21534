/*
 * Base class for Robolectric tests that drive the real screens against BackendStub over HTTP.
 * Before each test it loads the seed, lets a subclass change it, starts the backend and points the
 * base URL and optional secret at it through system properties. It also resets the ApiClient and
 * PrefsHelper singletons by reflection. After each test it stops the backend and clears those
 * properties. The helpers follow activity launches, pump the main looper until no progress bar is
 * visible, and read lists, dialogs, toasts and downloaded files as a user would see them.
 */
package com.aldetix.mitsfaculty

import android.app.Activity
import android.content.Intent
import android.app.Dialog
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Runs each test against a fresh backend stand-in on a free port, with EnvHelper pointed at it and
 * the process-wide ApiClient and PrefsHelper forgotten, as at a new start of the app.
 */
abstract class AppTestBase {

    lateinit var backend: BackendStub

    /**
     * Token lifetime passed to BackendStub; a subclass can override it.
     */
    open val tokenSeconds = 3600L
    /**
     * When non-null, it is passed to BackendStub, set as mits.androidSecret for the app and sent
     * by signIn as X-Android-Secret.
     */
    open val appSecret: String? = null

    /** Lets a test change the backend's seed before it starts. */
    open fun seed(json: JsonObject) {}

    @Before
    fun startBackend() {
        // The path is relative to the working directory the tests run in.
        val seedJson = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject
        seed(seedJson)
        // Port 0 lets the system pick a free port, which is read back from backend.port.
        backend = BackendStub(seedJson, tokenSeconds, appSecret).start(0)
        System.setProperty("mits.baseUrl", "http://127.0.0.1:${backend.port}/")
        appSecret?.let { System.setProperty("mits.androidSecret", it) }
        // Both fields are static, since forget sets them with a null receiver. Clearing them drops
        // the cached ApiClient service and makes the next PrefsHelper.getInstance build a new
        // instance.
        forget(ApiClient::class.java, "apiService")
        forget(PrefsHelper::class.java, "instance")
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Cleared so that code running after this test does not read a port that is no longer
        // served.
        System.clearProperty("mits.baseUrl")
        System.clearProperty("mits.androidSecret")
    }

    /**
     * Built from the Robolectric application, so it is the same instance the screens get from
     * getInstance during the test.
     */
    val prefs: PrefsHelper get() = PrefsHelper.getInstance(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Idling runs every task already posted to the main looper, such as a coroutine
            // resuming after withContext.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The short sleep gives network and IO threads time to answer before the next pass.
            Thread.sleep(10)
        }
        // fail throws an AssertionError, so the test stops with the description of what it waited
        // for.
        fail("Timed out waiting for $what")
    }

    /**
     * What the main thread let escape while the block ran and the screens settled after it; on a
     * device each of these ends the app.
     */
    fun crashesDuring(block: () -> Unit): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // The handler collects instead of rethrowing, so every escaped throwable is reported
        // rather than only the first.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        try {
            block()
            // Half a second of looper pumping after the block lets follow-up work, such as a late
            // response, run while the handler is still installed.
            val end = System.currentTimeMillis() + 500
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        } finally {
            // Restored in finally, so a throwing block does not leave the collector on the thread
            // for later tests.
            thread.uncaughtExceptionHandler = handler
        }
        return crashes
    }

    /** Starts the launcher and follows each activity it starts until one stays. */
    fun launchApp(): Activity = follow(Robolectric.buildActivity(GatekeeperActivity::class.java).setup().get())

    fun follow(start: Activity): Activity {
        var activity = start
        while (true) {
            var next: Intent? = null
            // The wait ends when the activity has started another one or, while not finishing,
            // shows no progress bar. A finishing activity that started nothing keeps the wait
            // going until it times out.
            waitFor("the screen to settle", 4000) {
                next = shadowOf(activity).nextStartedActivity
                next != null || activity.isFinishing.not() && settled(activity)
            }
            // No started intent means this activity is the one that stays.
            val intent = next ?: return activity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // The next activity is built with the same intent, so its flags and extras reach it,
            // and the loop then waits on it in turn.
            activity = Robolectric.buildActivity(type, intent).setup().get()
        }
    }

    /** No loader left spinning on the screen. */
    open fun settled(activity: Activity): Boolean =
        allViews(activity.window.decorView).none { it is android.widget.ProgressBar && it.isShown }

    /**
     * Signs in by posting straight to the login endpoint and storing the tokens, bypassing the
     * sign-in screen; the secret header is added only when appSecret is set.
     */
    fun signIn(username: String = "asha.verma", password: String = "faculty@123") {
        val tokens = JsonParser.parseString(
            okhttp3.OkHttpClient().newCall(
                okhttp3.Request.Builder().url("http://127.0.0.1:${backend.port}/api/v1/auth/login/")
                    .post(okhttp3.RequestBody.create(null, """{"username":"$username","password":"$password"}""".toByteArray()))
                    .apply { appSecret?.let { header("X-Android-Secret", it) } }
                    .build()
            ).execute().body.string()
        ).asJsonObject
        // A failed login has no "access" member, so get returns null and asString throws, failing
        // the test here.
        prefs.saveTokens(tokens.get("access").asString, tokens.get("refresh").asString)
    }

    /** Signed in, the main screen as the launcher leaves it, with the complete profile loaded. */
    fun openMain(): MainActivity {
        signIn()
        // The cast fails the test when the stored token did not lead the launcher to the main
        // screen.
        val main = launchApp() as MainActivity
        // The profile request is separate from the screen loaders, so a settled screen does not
        // mean the profile has arrived.
        waitFor("the complete profile") { main.cachedCompleteProfile != null }
        return main
    }

    /** Taps a drawer item and waits for its screen to load. */
    fun MainActivity.open(itemId: Int): Fragment {
        // performIdentifierAction fires the item as a tap would, through the listener that calls
        // openScreen.
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        waitFor("the screen") {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            // replace commits asynchronously, so the wait needs the new fragment to have a view
            // and be resumed before the screen counts as loaded.
            fragment?.view != null && fragment.isResumed && settled(this)
        }
        return supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /** The rows of a list, each bound as the list binds it. */
    fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            @Suppress("UNCHECKED_CAST")
            val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // Each position gets a fresh view holder bound through the adapter, so rows the
            // RecyclerView never laid out are included as well.
            typed.createViewHolder(list, typed.getItemViewType(position)).also { typed.bindViewHolder(it, position) }.itemView
        }
    }

    /**
     * Every row must hold a tvCardTitle; a row without one throws here.
     */
    fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tvCardTitle).text.toString() }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Types into a field of a dialog. */
    fun Dialog.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Null when the field shows no error.
     */
    fun Dialog.error(id: Int): String? = findViewById<TextInputLayout>(id).error?.toString()

    /** Picks an entry of a list dialog (AlertDialog.Builder.setItems). */
    fun Dialog.choose(index: Int) {
        (this as AlertDialog).listView.let { it.performItemClick(null, index, it.adapter.getItemId(index)) }
    }

    /** The lines of a detail dialog's table. */
    fun Dialog.tableLines(): List<String> {
        val table = findViewById<ViewGroup>(R.id.tableInfo)
        // Each child row is flattened to the joined text of all its TextViews, so a label "Title"
        // and a value "X" give "TitleX".
        return (0 until table.childCount).map { row ->
            allViews(table.getChildAt(row)).filterIsInstance<TextView>().joinToString("") { it.text.toString() }
        }
    }

    fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    /**
     * Null unless the message is visible, so leftover hidden text is not taken for an empty list.
     */
    fun Fragment.emptyMessage(): String? =
        requireView().findViewById<TextView>(R.id.tvEmptyMessage).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** Pulls to refresh, as the user does. */
    fun Fragment.pullToRefresh() {
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so it is read
        // by reflection and invoked directly, as a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Waits for a toast with this text. */
    fun waitForToast(text: String) = waitFor("the toast '$text'") { toast() == text }

    /** A downloaded proof: the app's downloads folder holds it. */
    fun downloaded(name: String) = File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), name)

    /**
     * Only the latest toast is read; an earlier toast with the awaited text is missed once another
     * one follows.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Answers the file picker that the screen opened with a small file. */
    fun pickFile(activity: Activity, name: String, content: String) {
        // Written to the cache folder and delivered as a file URI, so FileUtils.getFileName skips
        // the content query and takes the name from the last path segment.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(content) }
        // Takes the pending startActivityForResult request, so the result is delivered with its
        // request code.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Only shown TextViews are read; views that are gone or hidden are left out.
     */
    fun texts(activity: Activity): List<String> =
        allViews(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    companion object {
        /**
         * Depth-first, each parent before its children, with the root itself included.
         */
        fun allViews(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else listOf(root)

        private fun forget(type: Class<*>, field: String) {
            // The field is static, so set takes a null receiver.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
