/*
 * Tests the appraisal screen, whose container holds a summary card followed by one card per score
 * table, with each card's first child being its title text. openForm taps the add button and picks
 * an option from the chooser; in these tests 0 is the rating form, 1 admin roles and 2 extension
 * work. Each save is checked by polling the summary until the new total appears, because the
 * tables are drawn again after the request returns; the childCount check guards the read while the
 * container is empty.
 */
package com.aldetix.mitsfaculty

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.aldetix.mitsfaculty.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PbasScreenTest : AppTestBase() {

    /**
     * The container holding the summary card and the table cards.
     */
    private fun Fragment.cards() = requireView().findViewById<LinearLayout>(R.id.pbasTableContainer)

    /**
     * The summary text is the first child of the first card.
     */
    private fun Fragment.summary() = (cards().getChildAt(0) as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() }

    /** The screen once its tables are drawn, which happens after the submissions are fetched. */
    private fun openPbas(): Fragment {
        val screen = openMain().open(R.id.nav_pbas)
        waitFor("the tables") { screen.cards().childCount > 0 }
        return screen
    }

    private fun Fragment.openForm(option: Int) {
        requireView().findViewById<View>(R.id.fabAddPbas).performClick()
        latestDialog().choose(option)
    }

    @Test
    fun summaryCardAndOneCardPerTable() {
        val screen = openPbas()
        // The summary puts two spaces between the colon and the score.
        assertEquals("PBAS score for AY 2026-27:  43.20/90", screen.summary())
        // Card 0 is the summary, so the table titles start at index 1.
        val titles = (1 until screen.cards().childCount).map { ((screen.cards().getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf("Teaching and Learning", "Course Materials & Course Files", "Extension work", "Research and Innovation", "Admin"), titles)
        // The same total also appears as score over maximum, both with two decimals.
        assertTrue(texts(screen.requireActivity()).contains("43.20 / 90.00 Points"))
    }

    @Test
    fun basicFormIsPrefilledAndSaves() {
        val screen = openPbas()
        screen.openForm(0)
        val form = latestDialog() as AlertDialog
        // The rating field opens filled with the stored value.
        assertEquals("4.6", form.findViewById<TextView>(R.id.etRating)!!.text.toString())
        form.type(R.id.etRating, "5")
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Raising 4.6 to 5 adds 0.40, so 43.20 becomes 43.60.
        waitFor("the new score") { screen.cards().childCount > 0 && screen.summary() == "PBAS score for AY 2026-27:  43.60/90" }
    }

    @Test
    fun adminRolesKeepScoresWithinZeroToFive() {
        val screen = openPbas()
        screen.openForm(1)
        val form = latestDialog()
        form.type(R.id.tietField1, "Exam Cell")
        form.type(R.id.tietField2, "6")
        form.type(R.id.tietField4, "-1")
        form.click(R.id.btnFormSave)
        // Both 6 and -1 fail the same 0 to 5 check, and the dialog stays open so the values can be
        // corrected.
        assertEquals("Score must be between 0 and 5", form.error(R.id.tilField2))
        assertEquals("Score must be between 0 and 5", form.error(R.id.tilField4))
        assertTrue(form.isShowing)

        form.type(R.id.tietField2, "5")
        // An empty fourth score passes, so a blank is accepted where an out-of-range value is not.
        form.type(R.id.tietField4, "")
        form.click(R.id.btnFormSave)
        // Departmental roles are capped at 5: 4 + 5 gives 5, one point more than before.
        waitFor("the new score") { screen.cards().childCount > 0 && screen.summary() == "PBAS score for AY 2026-27:  44.20/90" }
    }

    @Test
    fun leavingWhileAnEntrySavesKeepsTheEntryAndTheApp() {
        val screen = openPbas()
        val main = screen.requireActivity() as MainActivity
        screen.openForm(1)
        val form = latestDialog()
        form.type(R.id.tietField1, "Exam Cell")
        form.type(R.id.tietField2, "5")
        val crashes = crashesDuring {
            form.click(R.id.btnFormSave)
            main.open(R.id.nav_dashboard)
            // orEmpty covers the time before any admin-role record exists; the wait ends when the
            // backend stores the entry, even though its screen is gone.
            waitFor("the entry") { backend.records["admin-roles"].orEmpty().any { it.get("deptroles").asString == "Exam Cell" } }
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun extensionWorkNeedsADescription() {
        val screen = openPbas()
        screen.openForm(2)
        val form = latestDialog()
        form.type(R.id.tietField2, "2")
        form.click(R.id.btnFormSave)
        // Without a description the save is refused on the first field, even with points filled
        // in.
        assertEquals("Description required", form.error(R.id.tilField1))
        form.type(R.id.tietField1, "MOU with Water Board")
        form.click(R.id.btnFormSave)
        // A second MOU: 2 points more.
        waitFor("the new score") { screen.cards().childCount > 0 && screen.summary() == "PBAS score for AY 2026-27:  45.20/90" }
    }

    @Test
    fun offlineTheCachedTablesShow() {
        val screen = openPbas()
        backend.stop()
        screen.pullToRefresh()
        waitForToast("Loaded offline cached appraisal breakdown")
        assertEquals("PBAS score for AY 2026-27:  43.20/90", screen.summary())
        // Six cards: the summary plus the five tables, all from the cache.
        assertEquals(6, screen.cards().childCount)
    }
}
