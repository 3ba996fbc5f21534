/*
 * Exercises the main screen after sign-in: the drawer's routing to each screen with the matching
 * toolbar title, survival when a screen is left mid-request, the header and push registration
 * filled from the signed-in faculty, the about and logout menu actions, and the dashboard's counts
 * and score with and without a server. open returns the fragment now in the container, which the
 * tests then inspect directly. EmptyProfileTest seeds a faculty with an empty profile object to
 * check which defaults remain.
 */
package com.aldetix.mitsfaculty

import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.ui.dashboard.DashboardFragment
import com.aldetix.mitsfaculty.ui.modules.ConsultanciesFragment
import com.aldetix.mitsfaculty.ui.modules.EventsAttendedFragment
import com.aldetix.mitsfaculty.ui.modules.EventsConductedFragment
import com.aldetix.mitsfaculty.ui.modules.FundedProgramsFragment
import com.aldetix.mitsfaculty.ui.modules.MenteesFragment
import com.aldetix.mitsfaculty.ui.modules.NotificationsFragment
import com.aldetix.mitsfaculty.ui.modules.PatentsFragment
import com.aldetix.mitsfaculty.ui.modules.PbasTableFragment
import com.aldetix.mitsfaculty.ui.modules.ProfileFragment
import com.aldetix.mitsfaculty.ui.modules.ProjectsFragment
import com.aldetix.mitsfaculty.ui.modules.PublicationsFragment
import com.aldetix.mitsfaculty.ui.modules.StartupsFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestBase() {

    @Test
    fun everyDrawerItemOpensItsScreen() {
        val main = openMain()
        // The dashboard is the start screen before any drawer tap.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is DashboardFragment)
        // The dashboard comes last, so the loop also checks the return to the start screen after
        // every other screen.
        val screens = listOf(
            R.id.nav_profile to ProfileFragment::class, R.id.nav_publications to PublicationsFragment::class,
            R.id.nav_patents to PatentsFragment::class, R.id.nav_projects to ProjectsFragment::class,
            R.id.nav_events_attended to EventsAttendedFragment::class, R.id.nav_events_conducted to EventsConductedFragment::class,
            R.id.nav_consultancies to ConsultanciesFragment::class, R.id.nav_startups to StartupsFragment::class,
            R.id.nav_funded_programs to FundedProgramsFragment::class, R.id.nav_pbas to PbasTableFragment::class,
            R.id.nav_mentees to MenteesFragment::class, R.id.nav_notifications to NotificationsFragment::class,
            R.id.nav_dashboard to DashboardFragment::class
        )
        for ((item, screen) in screens) {
            val fragment = main.open(item)
            if (fragment is PbasTableFragment) {
                // Its tables are drawn only after a second request.
                waitFor("the tables") { fragment.requireView().findViewById<android.view.ViewGroup>(R.id.pbasTableContainer).childCount > 0 }
            }
            // Compared by class: the fragment now in the container must be the one paired with the
            // item.
            assertEquals(screen, fragment::class)
            // For every screen, the toolbar title must be the drawer item's own title.
            assertEquals(main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView).menu.findItem(item).title,
                main.supportActionBar!!.title)
        }
    }

    @Test
    fun leavingAScreenWhileItLoadsLeavesTheAppRunning() {
        val main = openMain()
        // Every screen except the dashboard, which is the screen the loop moves to each time.
        val items = listOf(R.id.nav_profile, R.id.nav_publications, R.id.nav_patents, R.id.nav_projects,
            R.id.nav_events_attended, R.id.nav_events_conducted, R.id.nav_consultancies, R.id.nav_startups,
            R.id.nav_funded_programs, R.id.nav_pbas, R.id.nav_mentees, R.id.nav_notifications)
        // crashesDuring returns the throwables raised while the block runs, so the test can assert
        // that the list is empty.
        val crashes = crashesDuring {
            for (item in items) {
                // The pull asks the server again; the user moves on before the answer comes.
                main.open(item).pullToRefresh()
                // Switching at once replaces the fragment while its refresh may still be pending,
                // so a late answer arrives for a view that no longer exists.
                main.open(R.id.nav_dashboard)
            }
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun signedInUserIsKnownToTheHeaderThePrefsAndThePushService() {
        val main = openMain()
        // The header fills in only after the profile arrives, so the name is polled.
        waitFor("the header") { main.findViewById<TextView>(R.id.tvHeaderUserName).text == "Dr. Asha Verma" }
        assertEquals("Associate Professor | Computer Science & Engg.", main.findViewById<TextView>(R.id.tvHeaderUserRole).text.toString())
        assertEquals("asha.verma@college.example", prefs.getUserEmail())
        // 14 is the signed-in faculty's id, and the push registration below must carry the same
        // id.
        assertEquals(14, prefs.facultyId)
        waitFor("the push token") { backend.devices.isNotEmpty() }
        // single() also fails if more than one device was registered, so exactly one token maps to
        // faculty 14.
        assertEquals(14, backend.devices.values.single())
    }

    @Test
    fun aboutShowsNameAndVersionAndLogoutSignsOut() {
        val main = openMain()
        // RoboMenuItem supplies just the item id, so the handler is called as a menu tap would
        // call it, without inflating the menu.
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_about))
        val about = latestDialog() as AlertDialog
        assertEquals("Version 1.0", about.findViewById<TextView>(android.R.id.message)!!.text.toString())

        main.onOptionsItemSelected(RoboMenuItem(R.id.action_logout))
        // Logout clears the token, starts sign-in and finishes the main screen, so Back cannot
        // return to it.
        assertNull(prefs.getAccessToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun dashboardShowsThisYearsCountsAndScore() {
        val main = openMain()
        // The score text stays blank until the summary lands, so the counts are read only after it
        // appears.
        waitFor("the score") { main.findViewById<TextView>(R.id.tvVerifiedTotalPoints).text.isNotEmpty() }
        fun stat(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals("Academic Year 2026-27", stat(R.id.tvDashboardAcademicYear))
        assertEquals("2", stat(R.id.tvStatPublications))
        assertEquals("1", stat(R.id.tvStatFdp))
        assertEquals("1", stat(R.id.tvStatNptel))
        assertEquals("0", stat(R.id.tvStatOtherAchievements))
        assertEquals("1", stat(R.id.tvStatEventsOrganized))
        // 23.20 teaching, 2 extension, 9 research (2 papers, 1 patent, 1 project), 9 admin.
        assertEquals("43.20 / 90", stat(R.id.tvVerifiedTotalPoints))
        val table = main.findViewById<TableLayout>(R.id.tablePbasBreakdown)
        // Four rows, in the order given by the breakdown comment above (teaching, extension,
        // research, admin); the first row's second cell holds the teaching value.
        assertEquals(4, table.childCount)
        assertEquals("23.20", ((table.getChildAt(0) as TableRow).getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun dashboardSaysSoWhenTheSummaryFails() {
        // Signed in before the server stops, so launch goes straight to the main screen and only
        // the dashboard summary request fails.
        signIn()
        backend.stop()
        val main = launchApp()
        waitFor("the toast") { toast() != null }
        assertEquals("Connection to server failed, try after sometime", toast())
        // On failure the counts keep their initial "0" and do not go blank.
        assertEquals("0", main.findViewById<TextView>(R.id.tvStatPublications).text.toString())
    }
}

@RunWith(RobolectricTestRunner::class)
class EmptyProfileTest : AppTestBase() {

    override fun seed(json: JsonObject) {
        // The first faculty's profile is replaced with an empty object, so every profile field is
        // missing.
        json.getAsJsonArray("faculties")[0].asJsonObject.add("profile", JsonObject())
    }

    @Test
    fun emptyProfileLeavesTheDefaults() {
        val main = openMain()
        // Without a name the header keeps its default text, and the faculty id is still stored, so
        // it does not come from those profile fields.
        assertEquals("Faculty Member", main.findViewById<TextView>(R.id.tvHeaderUserName).text.toString())
        assertEquals(14, prefs.facultyId)
    }
}
