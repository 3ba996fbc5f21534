/*
 * Drives every record screen reachable from the navigation drawer and checks it against what
 * backend stores: the order of the seeded titles, the detail dialog, the proof download, the field
 * checks and saving through the add form. The forms table gives, for each add form, its drawer
 * item, the kind it is stored under, its save button, an optional first choice and the text typed
 * into each field. Form.open replays an entry by tapping the add button, making the choice and
 * typing the fields, so the loop tests can cover every screen with one body. Any check that
 * follows a save, reload or download polls with waitFor until the list, the stored records or a
 * toast change.
 */
package com.aldetix.mitsfaculty

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each record screen from the drawer: the seed records in the code's order, the detail, the proof
 * download and the add form reaching the backend.
 */
@RunWith(RobolectricTestRunner::class)
class RecordScreensTest : AppTestBase() {

    /**
     * Returns the records backend holds under one kind, and an empty list when the kind has no
     * entry, so size checks never fail on a missing key.
     */
    private fun stored(kind: String): List<JsonObject> = backend.records[kind].orEmpty()

    /** A record screen's add form filled as a user would: where it opens, what it saves, its save button. */
    private class Form(val item: Int, val kind: String, val save: Int, val choice: Int? = null, val fields: Map<Int, String>)

    /**
     * Each kind appears exactly once, which form() relies on. Publications is the only entry with
     * a choice: index 1 leads to the form with title, journal, authors and date fields, while
     * index 0 leads to the DOI form used in publicationsNewestFirstAndAddedByDoi. It is also the
     * only entry whose save button is btnSave rather than btnFormSave. Dates are typed as
     * yyyy-MM-dd text, and aPickedDateIsTheDayPickedWestOfUtc picks the date fields out of these
     * maps by their ids.
     */
    private val forms = listOf(
        Form(R.id.nav_consultancies, "consultancies", R.id.btnFormSave,
            fields = mapOf(R.id.tietField1 to "Network design for a school", R.id.tietField2 to "1.5")),
        Form(R.id.nav_funded_programs, "programs", R.id.btnFormSave, fields = mapOf(R.id.tietField1 to "FDP on Cyber Security",
            R.id.tietField2 to "ISEA", R.id.tietField3 to "2", R.id.tietStartDate to "2027-01-10", R.id.tietDate to "2027-01-15")),
        Form(R.id.nav_patents, "patents", R.id.btnFormSave, fields = mapOf(R.id.tietField1 to "Solar Bench",
            R.id.tietField2 to "202621000999", R.id.tietField3 to "A. Verma", R.id.tietField4 to "India", R.id.tietDate to "2026-12-02")),
        Form(R.id.nav_projects, "projects", R.id.btnFormSave, fields = mapOf(R.id.tietField1 to "Smart Irrigation",
            R.id.tietField2 to "UGC", R.id.tietField3 to "4.5", R.id.tietField4 to "12", R.id.tietDate to "2026-11-20")),
        Form(R.id.nav_startups, "startups", R.id.btnFormSave, fields = mapOf(R.id.tietField1 to "GreenGrid Labs",
            R.id.tietField2 to "U72900MP2026PTC000002", R.id.tietField3 to "3", R.id.tietDate to "2026-12-05")),
        Form(R.id.nav_events_attended, "achievements", R.id.btnFormSave, fields = mapOf(R.id.tietField1 to "NPTEL: Compilers",
            R.id.tietField2 to "NPTEL", R.id.tietField3 to "Online", R.id.tietStartDate to "2026-11-01", R.id.tietDate to "2026-11-30")),
        Form(R.id.nav_publications, "publications", R.id.btnSave, choice = 1, fields = mapOf(R.id.tietTitle to "Timetables by Graph Colouring",
            R.id.tietJournal to "Journal of Scheduling", R.id.tietAuthors to "A. Verma", R.id.tietPublDate to "2026-10-01"))
    )

    /**
     * single throws when no entry or more than one entry has the kind, so a misspelt kind fails
     * the test at once instead of filling the wrong form.
     */
    private fun form(kind: String) = forms.single { it.kind == kind }

    /**
     * Opens and fills the add form of a screen that is already shown, but never saves it, so each
     * caller can inspect the button or the dialog before tapping save itself.
     */
    private fun Form.open(screen: Fragment): Dialog {
        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        // For a form that starts with a chooser, the chooser is the latest dialog. Once a choice
        // is made, the form is the latest dialog instead, which is why latestDialog is read again
        // on the next line.
        choice?.let { latestDialog().choose(it) }
        // Fields are typed in the map's insertion order, which is the order they are listed in
        // forms.
        return latestDialog().also { form -> fields.forEach { (id, text) -> form.type(id, text) } }
    }

    @Test
    fun publicationsNewestFirstAndAddedByDoi() {
        val main = openMain()
        val screen = main.open(R.id.nav_publications)
        // The seeded titles must be listed newest first. Adding a seed record or changing the sort
        // changes this expected list.
        assertEquals(listOf("Graph Methods for Timetabling", "Federated Learning on Low-Power Devices", "A Survey of Campus IoT"),
            titles(screen.list()))

        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        // Choice 0 leads to the DOI form. Choice 1, used everywhere else, leads to the form whose
        // fields are typed by hand.
        latestDialog().choose(0)
        val form = latestDialog()
        form.type(R.id.tietDoi, "10.1000/demo.2026.001")
        form.click(R.id.btnResolveDoi)
        // The resolved title is checked only after the preview layout becomes visible, because
        // resolving needs an answer from the server.
        waitFor("the DOI preview") { form.findViewById<View>(R.id.layoutDoiPreview).visibility == View.VISIBLE }
        assertEquals("Edge Caching for Campus Networks", form.findViewById<TextView>(R.id.tvResolvedTitle).text.toString())
        // The preview does not fill in the date here, so it is typed by hand before saving.
        form.type(R.id.tietPublDate, "2026-12-01")
        form.click(R.id.btnChooseProof)
        // pickFile answers the file picker that btnChooseProof started, using the given name and
        // text content.
        pickFile(main, "paper.pdf", "%PDF proof")
        form.click(R.id.btnSave)
        // The new title must reach the top of the list, so newest-first order has to hold for
        // added records as well as for seeded ones.
        waitFor("the new publication") { titles(screen.list()).firstOrNull() == "Edge Caching for Campus Networks" }
        // The proof is stored in proof_doc as a data: URI string, not as a separate upload.
        assertTrue(stored("publications").last().get("proof_doc").asString.startsWith("data:"))
    }

    @Test
    fun publicationWithoutDoiChecksItsFieldsThenSaves() {
        val main = openMain()
        val screen = main.open(R.id.nav_publications)
        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        latestDialog().choose(1)
        val form = latestDialog()
        // Saving the empty form must show all four field errors at once.
        form.click(R.id.btnSave)
        assertEquals("Title is required", form.error(R.id.tilTitle))
        assertEquals("Journal name is required", form.error(R.id.tilJournal))
        assertEquals("Authors are required", form.error(R.id.tilAuthors))
        assertEquals("Date is required", form.error(R.id.tilPublDate))
        // The stored count stays at 4, the count before the refused save, so nothing was stored.
        assertEquals(4, stored("publications").size)

        form.type(R.id.tietTitle, "Timetables by Graph Colouring")
        form.type(R.id.tietJournal, "Journal of Scheduling")
        form.type(R.id.tietAuthors, "A. Verma")
        form.type(R.id.tietPublDate, "2026-10-01")
        form.click(R.id.btnSave)
        // The success toast comes first; the next wait then checks that the list reloads with the
        // new title.
        waitForToast("Publication logged successfully!")
        waitFor("the reload") { "Timetables by Graph Colouring" in titles(screen.list()) }
        // The typed journal must be stored under journal_name.
        assertEquals("Journal of Scheduling", stored("publications").last().get("journal_name").asString)
    }

    @Test
    fun leavingWhileARecordSavesKeepsTheRecordAndTheApp() {
        val main = openMain()
        // crashesDuring returns the throwables raised while the block runs, and the test requires
        // an empty list.
        val crashes = crashesDuring {
            for (form in forms) {
                val before = stored(form.kind).size
                // Save is tapped and the drawer switches to the dashboard immediately, so the
                // record screen is left before the save is known to have been stored.
                form.open(main.open(form.item)).click(form.save)
                main.open(R.id.nav_dashboard)
                // The count is read before each form, so the wait asks for exactly one new record
                // of that kind, whatever earlier forms stored.
                waitFor("the ${form.kind} record") { stored(form.kind).size == before + 1 }
            }
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun savingWithTheServerDownKeepsTheFormOpenForOneTryAtATime() {
        val main = openMain()
        // The server is stopped once, before any form opens, so every save in the loop goes to a
        // server that is down.
        backend.stop()
        for (form in forms) {
            val screen = main.open(form.item)
            // The titles are captured before saving so that, after the failure, the list can be
            // compared with them unchanged.
            val shown = titles(screen.list())
            val dialog = form.open(screen)
            val save = dialog.findViewById<View>(form.save)
            // The toasts are reset before each form, so toast() can only see this form's failure
            // and not one left over from the previous iteration.
            ShadowToast.reset()
            dialog.click(form.save)
            // The button is checked right after the tap, before any reply arrives. It must already
            // be disabled, so a second tap cannot send the record again.
            assertFalse("${form.kind}: a second tap would send the record again", save.isEnabled)
            waitFor("the ${form.kind} failure") { toast()?.startsWith("Network error") == true }
            assertTrue(dialog.isShowing)
            // After the failure the dialog stays open and save is enabled again, so the user can
            // retry without retyping.
            assertTrue(save.isEnabled)
            assertEquals(shown, titles(screen.list()))
            dialog.dismiss()
        }
    }

    @Test
    fun aPickedDateIsTheDayPickedWestOfUtc() {
        val zone = TimeZone.getDefault()
        // New York is behind UTC. MaterialDatePicker returns a selection at midnight UTC, which in
        // New York is 19:00 or 20:00 on the previous evening, so formatting it in local time would
        // show one day earlier.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val main = openMain()
            val utc = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // The expected text is the picker's own today, formatted in UTC with the same
            // yyyy-MM-dd pattern the forms use.
            val today = utc.format(Date(MaterialDatePicker.todayInUtcMilliseconds()))
            for (form in forms) {
                val dialog = form.open(main.open(form.item))
                // Only the date fields are clicked. They are filtered from each form's own field
                // ids, so a form with a start date and an end date checks both.
                for (field in form.fields.keys.filter { it in listOf(R.id.tietStartDate, R.id.tietDate, R.id.tietPublDate) }) {
                    dialog.click(field)
                    // Idling the main looper lets the date picker fragment that the click opened
                    // be added before it is looked up.
                    shadowOf(Looper.getMainLooper()).idle()
                    val picker = main.supportFragmentManager.fragments.last { it is MaterialDatePicker<*> } as MaterialDatePicker<*>
                    picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
                    shadowOf(Looper.getMainLooper()).idle()
                    // The form's kind is passed as the assertion message, so a failure names the
                    // form that shifted the day.
                    assertEquals(form.kind, today, dialog.findViewById<TextView>(field).text.toString())
                }
                dialog.dismiss()
            }
        } finally {
            // The default time zone applies to the whole JVM, so it is restored even when an
            // assertion fails, and later tests run in their usual zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun patentsListAndAdd() {
        val screen = openMain().open(R.id.nav_patents)
        assertEquals(listOf("Smart Attendance Kiosk"), titles(screen.list()))
        // The shared patents entry is reused here; it types India into the fourth field.
        form("patents").open(screen).click(R.id.btnFormSave)
        waitFor("the new patent") { titles(screen.list()).firstOrNull() == "Solar Bench" }
        assertEquals("India", stored("patents").last().get("patent_country").asString)
    }

    @Test
    fun projectsAddWithProofAndFieldChecks() {
        val main = openMain()
        val screen = main.open(R.id.nav_projects)
        assertEquals(listOf("AI Tutor for Rural Schools"), titles(screen.list()))
        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = latestDialog()
        // Negative 2 and x are an invalid amount and an invalid duration, and the title and date
        // are left empty, so one save must show four different errors.
        form.type(R.id.tietField3, "-2")
        form.type(R.id.tietField4, "x")
        form.click(R.id.btnFormSave)
        assertEquals("Project title is required", form.error(R.id.tilField1))
        assertEquals("Enter a valid positive amount", form.error(R.id.tilField3))
        assertEquals("Enter valid duration in months", form.error(R.id.tilField4))
        assertEquals("Start date is required", form.error(R.id.tilDate))
        // Still only the one seeded project, because the refused save stored nothing.
        assertEquals(1, stored("projects").size)

        form.type(R.id.tietField1, "Smart Irrigation")
        form.type(R.id.tietField2, "UGC")
        form.type(R.id.tietField3, "4.5")
        form.type(R.id.tietField4, "12")
        form.type(R.id.tietDate, "2026-11-20")
        form.click(R.id.btnChooseFile)
        pickFile(main, "sanction.pdf", "%PDF sanction")
        // The attached file's name must be shown before the form is saved.
        assertEquals("sanction.pdf", form.findViewById<TextView>(R.id.tvAttachedFileName).text.toString())
        form.click(R.id.btnFormSave)
        waitFor("the new project") { titles(screen.list()).firstOrNull() == "Smart Irrigation" }
        // The expected proof is the picked file's text as base64 in a data URI typed
        // application/octet-stream, not application/pdf, even though the file name ends in .pdf.
        assertEquals("data:application/octet-stream;base64,JVBERiBzYW5jdGlvbg==", stored("projects").last().get("proof").asString)
    }

    @Test
    fun eventsAttendedDetailDownloadAndAddWithServerTypes() {
        val main = openMain()
        val screen = main.open(R.id.nav_events_attended)
        assertEquals(listOf("FDP on Generative AI", "NPTEL: Deep Learning", "Workshop on Cloud Labs"), titles(screen.list()))

        rows(screen.list())[0].performClick()
        val detail = latestDialog()
        assertTrue(detail.tableLines().any { it.contains("AICTE") })
        detail.click(R.id.btnDownloadProof)
        waitFor("the download") { toast()?.startsWith("Saved to") == true }
        // The saved file's name and bytes must match the first seeded event exactly.
        assertEquals("%PDF-1.4\n% fdp certificate\n", downloaded("Proof_Achievement_FDP.pdf").readText())

        // Waits until the screen's private dynamicAchievementTypes list is non-empty, reading it
        // by reflection, before the add form opens. This lets the spinner check below see the
        // server's types. Renaming that field breaks this test.
        waitFor("the server's types") {
            (screen.javaClass.getDeclaredField("dynamicAchievementTypes").apply { isAccessible = true }.get(screen) as List<*>).isNotEmpty()
        }
        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = latestDialog()
        val types = form.findViewById<Spinner>(R.id.spinnerDropdown1)
        // The spinner's third item must be NPTEL Swayam before it is selected.
        assertEquals("NPTEL Swayam", types.adapter.getItem(2))
        types.setSelection(2)
        form.type(R.id.tietField1, "NPTEL: Compilers")
        form.type(R.id.tietField2, "NPTEL")
        form.type(R.id.tietField3, "Online")
        form.type(R.id.tietStartDate, "2026-11-01")
        form.type(R.id.tietDate, "2026-11-30")
        form.click(R.id.btnFormSave)
        waitFor("the new event") { titles(screen.list()).firstOrNull() == "NPTEL: Compilers" }
        assertEquals("NPTEL", stored("achievements").last().get("achv_id").asString)
    }

    @Test
    fun eventsConductedDetailAndDownload() {
        val screen = openMain().open(R.id.nav_events_conducted)
        assertEquals(listOf("Hands-on Python for Beginners", "Careers in AI"), titles(screen.list()))
        rows(screen.list())[0].performClick()
        val detail = latestDialog()
        assertTrue(detail.tableLines().any { it.contains("CSE Lab 2") })
        detail.click(R.id.btnDownloadProof)
        waitFor("the download") { toast()?.startsWith("Saved to") == true }
        assertEquals("%PDF-1.4\n% report\n", downloaded("Proof_ConductedEvent_1101.pdf").readText())
    }

    @Test
    fun consultanciesDetailAndAdd() {
        val screen = openMain().open(R.id.nav_consultancies)
        assertEquals(listOf("Data audit for City Hospital"), titles(screen.list()))
        rows(screen.list())[0].performClick()
        assertTrue(latestDialog().tableLines().any { it.contains("150000") })

        screen.requireView().findViewById<View>(R.id.fabAdd).performClick()
        val form = latestDialog()
        // A revenue of 0 is refused with the same message as a missing revenue.
        form.type(R.id.tietField2, "0")
        form.click(R.id.btnFormSave)
        assertEquals("Work name required", form.error(R.id.tilField1))
        assertEquals("Valid revenue amount is required", form.error(R.id.tilField2))
        form.type(R.id.tietField1, "Network design for a school")
        form.type(R.id.tietField2, "1.5")
        form.click(R.id.btnFormSave)
        waitFor("the new consultancy") { "Network design for a school" in titles(screen.list()) }
        // One seeded consultancy plus the new one.
        assertEquals(2, stored("consultancies").size)
    }

    @Test
    fun startupsListAndAdd() {
        val screen = openMain().open(R.id.nav_startups)
        assertEquals(listOf("CampusLens Analytics"), titles(screen.list()))
        form("startups").open(screen).click(R.id.btnFormSave)
        waitFor("the new startup") { titles(screen.list()).firstOrNull() == "GreenGrid Labs" }
        // No typed field holds the status, yet the stored record must carry Incubated for it.
        assertEquals("Incubated", stored("startups").last().get("status").asString)
    }

    @Test
    fun fundedProgramsDetailDownloadAndAdd() {
        val screen = openMain().open(R.id.nav_funded_programs)
        assertEquals(listOf("STTP on Data Science"), titles(screen.list()))
        rows(screen.list())[0].performClick()
        val detail = latestDialog()
        assertTrue(detail.tableLines().any { it.contains("AICTE/STTP/2026/17") })
        detail.click(R.id.btnDownloadProof)
        waitFor("the download") { toast()?.startsWith("Saved to") == true }
        assertEquals("%PDF-1.4\n% sanction letter\n", downloaded("Proof_Program_701.pdf").readText())

        form("programs").open(screen).click(R.id.btnFormSave)
        waitFor("the new program") { titles(screen.list()).firstOrNull() == "FDP on Cyber Security" }
        // The form types no coordinator, yet the stored program must carry 14 for it.
        assertEquals(14, stored("programs").last().get("coordinator").asInt)
    }
}
