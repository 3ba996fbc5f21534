/*
 * Covers the profile form: loaded fields, a save that shows again after the screen reloads, local
 * checks that block bad input, survival when the screen is left during a save, and offline
 * behaviour with and without a cached copy. The Fragment helpers read views, write to them and
 * check their errors within the fragment's own layout. Saves and reloads run in the background, so
 * their results are read through toasts and polled field values.
 */
package com.aldetix.mitsfaculty

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest : AppTestBase() {

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun Fragment.type(id: Int, value: String) = requireView().findViewById<TextView>(id).setText(value)
    /**
     * Gives null when the layout has no error set, which the tests use to check that an error was
     * cleared.
     */
    private fun Fragment.error(id: Int) = requireView().findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun editIsSavedAndShownAfterTheReload() {
        val screen = openMain().open(R.id.nav_profile)
        assertEquals("Dr. Asha Verma", screen.text(R.id.tvProfileName))
        assertEquals("Associate Professor | Computer Science & Engg.", screen.text(R.id.tvProfileDesignation))
        assertEquals("+91 9000011111", screen.text(R.id.tietProfileMobile))
        // Academic experience is shown with a " Years" suffix.
        assertEquals("12.5 Years", screen.text(R.id.tvProfileAcadExp))

        screen.type(R.id.tietProfileMobile, "+91 9000099999")
        screen.type(R.id.tietProfilePersonalEmail, "asha.new@mail.example")
        screen.type(R.id.tietProfileAddress, "7 Lake View, Sample City")
        screen.requireView().findViewById<View>(R.id.btnProfileSave).performClick()
        waitForToast("Profile updated successfully on ERP!")
        // Emptying the field first means the wait passes only once a reload from the server fills
        // it with the saved number.
        screen.type(R.id.tietProfileMobile, "")
        waitFor("the reload") { screen.text(R.id.tietProfileMobile) == "+91 9000099999" }
        assertEquals("asha.new@mail.example", screen.text(R.id.tietProfilePersonalEmail))
        assertEquals("7 Lake View, Sample City", screen.text(R.id.tietProfileAddress))
    }

    @Test
    fun leavingWhileTheEditSavesKeepsTheEditAndTheApp() {
        val main = openMain()
        val screen = main.open(R.id.nav_profile)
        screen.type(R.id.tietProfileMobile, "+91 9000099999")
        val crashes = crashesDuring {
            screen.requireView().findViewById<View>(R.id.btnProfileSave).performClick()
            main.open(R.id.nav_dashboard)
            waitFor("the edit") {
                // The screen is gone, so the saved value is read straight from the server; body()
                // is null on an error response, which makes the check false so the wait goes on.
                runBlocking { ApiClient.getService(main).getProfile() }.body()?.mobile == "+91 9000099999"
            }
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun emptyOrMalformedFieldsShowErrorsAndSendNothing() {
        val screen = openMain().open(R.id.nav_profile)
        screen.type(R.id.tietProfileMobile, "")
        screen.type(R.id.tietProfilePersonalEmail, "not-an-email")
        // An address made only of a space counts as empty.
        screen.type(R.id.tietProfileAddress, " ")
        screen.requireView().findViewById<View>(R.id.btnProfileSave).performClick()
        assertEquals("Phone number is required", screen.error(R.id.tilProfileMobile))
        assertEquals("Enter a valid email address", screen.error(R.id.tilProfilePersonalEmail))
        assertEquals("Postal Address is required", screen.error(R.id.tilProfileAddress))

        screen.type(R.id.tietProfileMobile, "call me")
        screen.type(R.id.tietProfilePersonalEmail, "")
        screen.type(R.id.tietProfileAddress, "7 Lake View")
        screen.requireView().findViewById<View>(R.id.btnProfileSave).performClick()
        assertEquals("Enter a valid phone number", screen.error(R.id.tilProfileMobile))
        assertEquals("Personal email is required", screen.error(R.id.tilProfilePersonalEmail))
        // A valid address clears its earlier error.
        assertNull(screen.error(R.id.tilProfileAddress))
        // No toast appears, because nothing was sent.
        assertNull(toast())
    }

    @Test
    fun offlineTheCachedProfileThenTheSignedInUser() {
        val screen = openMain().open(R.id.nav_profile)
        val save = screen.requireView().findViewById<View>(R.id.btnProfileSave)
        // Stopped after the profile loaded, so the save fails with the network message.
        backend.stop()
        save.performClick()
        waitFor("the failure") { toast()?.startsWith("Network error") == true }
        screen.pullToRefresh()
        waitForToast("Connection to server failed, try after sometime")
        // The placeholders in the fields are nobody's details, so they are not to be sent.
        assertFalse(save.isEnabled)
        // No copy was cached yet: the name comes from PrefsHelper, the rest are placeholders.
        assertEquals("Dr. Asha Verma", screen.text(R.id.tvProfileName))
        assertEquals("Associate Professor | Computer Science & Engg.", screen.text(R.id.tvProfileDesignation))
        assertEquals("asha.verma@college.example", screen.text(R.id.tietProfileMitsEmail))

        // Even this copy with only two fields loads on the next pull and enables saving again.
        prefs.saveCachedData("profile_data", """{"name":"Cached Name","mits_email":"cached@college.example"}""")
        screen.pullToRefresh()
        waitForToast("Loaded offline cached profile data")
        assertEquals("Cached Name", screen.text(R.id.tvProfileName))
        assertTrue(save.isEnabled)
    }
}
