/*
 * Checks where a cold start lands: sign-in for a fresh install, the main screen once a token is
 * saved, and sign-in again when the server cannot be reached. ForcedUpdateTest edits the served
 * release data so that a newer version is mandatory, then drives the gatekeeper screen itself to
 * see it hold the user and offer the download. Inside each test the order of calls, such as signIn
 * or backend.stop before launchApp, decides what the app finds on start.
 */
package com.aldetix.mitsfaculty

import android.content.Intent
import android.view.View
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GatekeeperTest : AppTestBase() {

    @Test
    fun newUserIsSentToSignIn() {
        val activity = launchApp()
        assertTrue(activity is LoginActivity)
        assertTrue(texts(activity).contains("Version 1.0"))
    }

    @Test
    fun savedTokenOpensTheMainScreen() {
        signIn()
        assertTrue(launchApp() is MainActivity)
    }

    @Test
    fun serverOutOfReachStillLetsTheAppStart() {
        // Stopped before launch, so the release check fails, and the start must still reach the
        // sign-in screen instead of waiting on it.
        backend.stop()
        assertTrue(launchApp() is LoginActivity)
    }
}

@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest : AppTestBase() {

    /**
     * Runs on the seed JSON; a higher latest_version together with force_update true is what turns
     * on the blocking layout.
     */
    override fun seed(json: JsonObject) {
        json.getAsJsonObject("app_release").addProperty("latest_version", "2.0")
        json.getAsJsonObject("app_release").addProperty("force_update", true)
    }

    @Test
    fun forcedUpdateBlocksTheAppEvenWhenSignedIn() {
        signIn()
        // Built directly rather than through launchApp, so the test holds the gate itself and can
        // read what it starts.
        val gate = Robolectric.buildActivity(GatekeeperActivity::class.java).setup().get()
        waitFor("the update check") { gate.findViewById<View>(R.id.layoutExpired).visibility == View.VISIBLE }
        // With the update forced, a saved token must not route onward: nothing is started and the
        // gate stays open.
        assertNull(shadowOf(gate).nextStartedActivity)
        assertTrue(!gate.isFinishing)

        // The button opens the download link as a plain VIEW intent.
        gate.findViewById<View>(R.id.btnUpdateApp).performClick()
        val open = shadowOf(gate).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://127.0.0.1:8000/downloads/mits-faculty.apk", open.dataString)
    }
}
