/*
 * Starts the app from its launcher and prints the visible text of the screen it settles on. When a
 * user is given, it fills in the sign-in form, taps the button and prints the screen that follows.
 */
package com.aldetix.mitsfaculty

import android.app.Activity
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): runs the app from its launcher under Robolectric against the backend
 * stand-in and prints the screen it arrives at. With mits.user and mits.password it also signs in.
 * Not a test: surefire runs it only when asked by name (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner::class)
class AppHost : AppTestBase() {

    @Test
    fun start() {
        var activity = launchApp()
        show(activity)
        val user = System.getProperty("mits.user")
        // Sign-in is attempted only when the launcher ended on LoginActivity; the password
        // defaults to empty.
        if (activity is LoginActivity && user != null) {
            activity.findViewById<android.widget.EditText>(R.id.tietUsername).setText(user)
            activity.findViewById<android.widget.EditText>(R.id.tietPassword).setText(System.getProperty("mits.password", ""))
            activity.findViewById<android.view.View>(R.id.btnLogin).performClick()
            activity = follow(activity)
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName} ==")
        // Blank texts are skipped, so the output lists only lines that carry words.
        texts(activity).filter { it.isNotBlank() }.forEach { println(it) }
    }
}
