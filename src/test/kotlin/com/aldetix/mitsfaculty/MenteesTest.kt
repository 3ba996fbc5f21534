/*
 * Follows a mentor's path from the mentee list to a student's detail screen and on to the
 * mentoring comments. Robolectric records started intents without launching them, so each hop
 * reads nextStartedActivity and builds the next activity from that intent; openComments wraps the
 * whole chain and waits until the comments screen settles. The tests then add a comment, fail to
 * add one offline, submit an empty one, and ask for a student outside this faculty's mentees.
 */
package com.aldetix.mitsfaculty

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.aldetix.mitsfaculty.ui.modules.MentoringCommentsActivity
import com.aldetix.mitsfaculty.ui.modules.StudentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenteesTest : AppTestBase() {

    private fun openComments(): MentoringCommentsActivity {
        val main = openMain()
        val screen = main.open(R.id.nav_mentees)
        // The first row is the first mentee in list order; its roll number reaches the detail
        // screen as the "roll" extra.
        rows(screen.list())[0].performClick()
        val toDetail = shadowOf(main).nextStartedActivity
        // Building the activity from the captured intent hands it the same extras that a real
        // start would.
        val detail = Robolectric.buildActivity(StudentDetailActivity::class.java, toDetail).setup().get()
        detail.findViewById<android.view.View>(R.id.btnMentoringComments).performClick()
        val toComments = shadowOf(detail).nextStartedActivity
        assertEquals("0901CS231001", toComments.getStringExtra("roll"))
        val comments = Robolectric.buildActivity(MentoringCommentsActivity::class.java, toComments).setup().get()
        waitFor("the comments") { settled(comments) }
        return comments
    }

    /**
     * Lets tests read the comment texts straight off the screen's RecyclerView.
     */
    private fun MentoringCommentsActivity.titles() = titles(findViewById<RecyclerView>(R.id.recyclerViewComments))

    @Test
    fun menteeDetailAndComments() {
        val main = openMain()
        val screen = main.open(R.id.nav_mentees)
        assertEquals(listOf("Kiran Patel", "Arjun Singh"), titles(screen.list()))
        rows(screen.list())[0].performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("0901CS231001", intent.getStringExtra("roll"))
        val detail = Robolectric.buildActivity(StudentDetailActivity::class.java, intent).setup().get()
        // The detail screen fills in after its own request, so the name is polled before the other
        // fields are read.
        waitFor("the student") { detail.findViewById<TextView>(R.id.tvStudentName).text.isNotEmpty() }
        assertEquals("Roll No: 0901CS231001", detail.findViewById<TextView>(R.id.tvStudentRoll).text.toString())
        assertEquals("Department: Computer Science & Engg.", detail.findViewById<TextView>(R.id.tvStudentDept).text.toString())
    }

    @Test
    fun addedCommentReachesTheBackendAndShows() {
        val comments = openComments()
        assertEquals(listOf("Regular in class; asked to join the coding club."), comments.titles())
        comments.findViewById<android.view.View>(R.id.fabAddComment).performClick()
        // The add button opens a form dialog; type fills its field and the positive button submits
        // it.
        val form = latestDialog() as AlertDialog
        form.type(R.id.etDetailComment, "Improved attendance this month.")
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait is for two rows because the new comment is appended after the existing one, not
        // put first.
        waitFor("the new comment") { comments.titles().size == 2 }
        assertEquals("Improved attendance this month.", comments.titles()[1])
    }

    @Test
    fun commentThatCannotReachTheServerIsNotShownAsSaved() {
        val comments = openComments()
        // Stopped after the comments loaded, so only the post fails.
        backend.stop()
        comments.findViewById<android.view.View>(R.id.fabAddComment).performClick()
        val form = latestDialog() as AlertDialog
        form.type(R.id.etDetailComment, "Improved attendance this month.")
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the failure") { toast()?.startsWith("Network error") == true }
        // The failed comment is not added on the screen, so the list still holds only the loaded
        // one.
        assertEquals(1, comments.titles().size)
    }

    @Test
    fun emptyCommentIsRefused() {
        val comments = openComments()
        comments.findViewById<android.view.View>(R.id.fabAddComment).performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Submitting with no text gives a local refusal, and no request is made.
        waitForToast("Comment feedback cannot be empty")
        assertEquals(1, comments.titles().size)
        // The backend's first student record still has one comment, which shows that nothing was
        // posted.
        assertEquals(1, backend.students[0].getAsJsonArray("mentoring_comments").size())
    }

    @Test
    fun anotherFacultysStudentIsNotShown() {
        signIn()
        // An intent carrying only the roll extra, for a student who is not this faculty's mentee,
        // is opened straight into the detail screen.
        val intent = android.content.Intent().putExtra("roll", "0901EC231010")
        val detail = Robolectric.buildActivity(StudentDetailActivity::class.java, intent).setup().get()
        // The refusal surfaces as the general connection message, and the name field stays empty.
        waitForToast("Connection to server failed, try after sometime")
        assertEquals("", detail.findViewById<TextView>(R.id.tvStudentName).text.toString())
    }
}
