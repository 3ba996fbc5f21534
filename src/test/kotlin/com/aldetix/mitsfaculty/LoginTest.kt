/*
 * Drives the sign-in form, where submit fills both fields and taps the button, and error reads a
 * hint layout's error text. The tests cover a good login that stores both tokens, local validation
 * that stops empty input before any request, a server refusal shown under the password, and a
 * network failure shown as a toast.
 */
package com.aldetix.mitsfaculty

import android.widget.EditText
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {

    private fun submit(login: LoginActivity, username: String, password: String) {
        login.findViewById<EditText>(R.id.tietUsername).setText(username)
        login.findViewById<EditText>(R.id.tietPassword).setText(password)
        login.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    /**
     * Reads the TextInputLayout's error rather than the EditText's, because that is where the form
     * puts its messages; it gives null when no error is set, and toString makes the CharSequence
     * comparable.
     */
    private fun error(login: LoginActivity, id: Int) = login.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun rightPasswordSignsInAndOpensTheMainScreen() {
        val login = launchApp() as LoginActivity
        submit(login, "asha.verma", "faculty@123")
        // follow takes the login screen and returns the screen it started; both tokens must be in
        // prefs once the main screen is reached.
        assertTrue(follow(login) is MainActivity)
        assertNotNull(prefs.getAccessToken())
        assertNotNull(prefs.getRefreshToken())
    }

    @Test
    fun emptyFieldsShowTheirErrorsAndSendNothing() {
        val login = launchApp() as LoginActivity
        submit(login, "", "")
        assertEquals("Username is required", error(login, R.id.tilUsername))
        assertEquals("Password is required", error(login, R.id.tilPassword))
        // A filled username clears its own error on the next submit while the empty password keeps
        // its message, so errors are worked out per field on every submit.
        submit(login, "asha.verma", "")
        assertNull(error(login, R.id.tilUsername))
        assertEquals("Password is required", error(login, R.id.tilPassword))
        // No activity was started, because validation failed before any request.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun wrongPasswordIsRefusedOnTheScreen() {
        val login = launchApp() as LoginActivity
        submit(login, "asha.verma", "wrong")
        // The refusal arrives from the server asynchronously, so the test waits for it before
        // comparing the text.
        waitFor("the refusal") { error(login, R.id.tilPassword) != null }
        assertEquals("Invalid username or password", error(login, R.id.tilPassword))
        // A refused login leaves no token behind.
        assertNull(prefs.getAccessToken())
    }

    @Test
    fun networkFailureShowsTheConnectionMessage() {
        val login = launchApp() as LoginActivity
        // Stopped after launch, so the start itself succeeds and only the login request fails.
        backend.stop()
        submit(login, "asha.verma", "faculty@123")
        waitFor("the toast") { toast() != null }
        assertEquals("Connection to server failed, try after sometime", toast())
    }
}
