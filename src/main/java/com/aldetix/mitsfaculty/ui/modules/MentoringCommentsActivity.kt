/*
 * Shows one mentee's mentoring notes in a list and lets the user add new ones. onCreate reads the
 * roll from the intent, wires the toolbar and add button, builds the list, then loads notes from
 * the API. Successful results are cached in preferences under a key built from the roll. A failed
 * request falls back to that cache, or to an error message if no cache can be read. Submitting the
 * add dialog posts a comment built from its spinners and text fields and, on success, reloads the
 * whole list from the server. commentsList backs the adapter, and each load path clears and
 * refills it before notifying the adapter.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.MentoringComment
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.ActivityMentoringCommentsBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MentoringCommentsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMentoringCommentsBinding
    private lateinit var prefsHelper: PrefsHelper
    /**
     * Taken from the "roll" intent extra, or empty if the extra is missing. It is used unchanged
     * in both API calls and in the cache key, so an empty roll gives the key "mentee_comments_"
     * with nothing appended.
     */
    private var roll: String = ""
    /**
     * A val that is filled in place, never reassigned. Each refresh clears it, adds the new rows
     * and then notifies the adapter it was given to.
     */
    private val commentsList = ArrayList<MentoringComment>()
    /**
     * Null until setupRecyclerView runs. The loaders call it through ?., so a refresh before setup
     * changes only the list.
     */
    private var adapter: GenericAdapter<MentoringComment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMentoringCommentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefsHelper = PrefsHelper.getInstance(this)

        roll = intent.getStringExtra("roll") ?: ""

        binding.toolbarComments.setNavigationOnClickListener {
            finish()
        }

        binding.fabAddComment.setOnClickListener {
            showAddCommentDialog()
        }

        // Setup has to come first. loadComments notifies the adapter through ?., so results
        // arriving before setup would change the list without redrawing it.
        setupRecyclerView()
        loadComments()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        // Rows fill from the bottom, so a short list sits at the bottom of the screen. With
        // scrollRecyclerViewToBottom, this keeps the last item in view.
        layoutManager.stackFromEnd = true
        binding.recyclerViewComments.layoutManager = layoutManager

        // Binds each row of the shared item_card layout. Missing fields get display defaults, and
        // the proof badge is always hidden for notes.
        adapter = GenericAdapter(commentsList, R.layout.item_card) { view, item, _ ->
            val title = view.findViewById<TextView>(R.id.tvCardTitle)
            val subtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
            val date = view.findViewById<TextView>(R.id.tvCardDate)
            val proofBadge = view.findViewById<View>(R.id.layoutProofBadge)

            title.text = item.comment
            // For example, studentCategory null and classRegularity "High" render as "Category:
            // General | Regularity: High" on the first line.
            subtitle.text = "Category: ${item.studentCategory ?: "General"} | Regularity: ${item.classRegularity ?: "Medium"}\nAttitude: ${item.attitude ?: "Extrovert"} | Health: ${item.healthCondition ?: "Healthy"}"
            date.text = item.dateAdded ?: "Just now"
            proofBadge.visibility = View.GONE
        }

        binding.recyclerViewComments.adapter = adapter
    }

    private fun loadComments() {
        // The spinner is shown and any earlier empty or error text is hidden before the request
        // starts.
        binding.commentsLoader.visibility = View.VISIBLE
        binding.tvNoComments.visibility = View.GONE

        // Tied to this screen: closing it cancels the request.
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the result returns to the main thread
                // for the view updates below.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(this@MentoringCommentsActivity).getMenteeComments(roll)
                }
                binding.commentsLoader.visibility = View.GONE

                // Success needs a 2xx status and a non-null body. An empty list still counts as
                // success and shows the no-notes text rather than falling back to the cache.
                if (response.isSuccessful && response.body() != null) {
                    commentsList.clear()
                    val list = response.body()!!
                    // The cache is overwritten on every successful fetch, even with an empty list,
                    // so the offline copy mirrors the last server answer.
                    prefsHelper.saveCachedData("mentee_comments_$roll", Gson().toJson(list))
                    commentsList.addAll(list)
                    adapter?.notifyDataSetChanged()
                    scrollRecyclerViewToBottom()
                    
                    if (commentsList.isEmpty()) {
                        binding.tvNoComments.text = "No mentoring notes logged for this student."
                        binding.tvNoComments.visibility = View.VISIBLE
                    }
                } else {
                    // A non-2xx status or a null body shows whatever was cached under this roll.
                    loadOfflineComments()
                }
            } catch (e: Exception) {
                // Screen already closed: nothing left to show
                if (isDestroyed) return@launch
                binding.commentsLoader.visibility = View.GONE
                loadOfflineComments()
                e.printStackTrace()
            }
        }
    }

    private fun loadOfflineComments() {
        // Reads the same key that loadComments writes.
        val cachedJson = prefsHelper.getCachedData("mentee_comments_$roll")
        if (!cachedJson.isNullOrEmpty()) {
            try {
                // A TypeToken carries the full generic type, because List<MentoringComment>::class
                // alone would lose the element type to erasure.
                val type = object : TypeToken<List<MentoringComment>>() {}.type
                val cachedList: List<MentoringComment> = Gson().fromJson(cachedJson, type)
                commentsList.clear()
                commentsList.addAll(cachedList)
                adapter?.notifyDataSetChanged()
                scrollRecyclerViewToBottom()
                // Hidden first, then shown again only if the cached list turns out to be empty.
                binding.tvNoComments.visibility = View.GONE
                if (commentsList.isEmpty()) {
                    binding.tvNoComments.text = "No mentoring notes logged for this student."
                    binding.tvNoComments.visibility = View.VISIBLE
                }
                Toast.makeText(this, "Loaded offline cached mentoring notes", Toast.LENGTH_LONG).show()
                // Returning here skips the failure text below.
                return
            } catch (e: Exception) {
                // Unparseable cached JSON falls through to the connection-failure message below.
                e.printStackTrace()
            }
        }
        // With no usable cache, the list is emptied so rows from an earlier load don't stay on
        // screen under the error text.
        commentsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvNoComments.text = "Connection to server failed, try after sometime"
        binding.tvNoComments.visibility = View.VISIBLE
    }

    private fun loadMockComments() {
        commentsList.clear()
        if (roll == "0000XX000000") {
            commentsList.add(MentoringComment("Rohan has completed his initial cloud project setup successfully.", "2026-05-10 10:15"))
            commentsList.add(MentoringComment("Suggested that he register for the advanced Kubernetes certification course.", "2026-06-02 14:30"))
        } else {
            commentsList.add(MentoringComment("Meera is slightly lagging in ECE laboratory reports. Addressed this.", "2026-04-18 11:00"))
            commentsList.add(MentoringComment("Needs to review basic transistor calculations before upcoming tests.", "2026-05-24 16:20"))
        }
        adapter?.notifyDataSetChanged()
        scrollRecyclerViewToBottom()
        binding.tvNoComments.visibility = View.GONE
    }

    private fun showAddCommentDialog() {
        // Inflated with no parent because the dialog supplies the container through setView.
        val view = layoutInflater.inflate(R.layout.dialog_add_mentoring_comment, null)
        
        val spCategory = view.findViewById<Spinner>(R.id.spinnerStudentCategory)
        val etComment = view.findViewById<TextInputEditText>(R.id.etDetailComment)
        val spRegularity = view.findViewById<Spinner>(R.id.spinnerClassRegularity)
        val spPunctuality = view.findViewById<Spinner>(R.id.spinnerPunctuality)
        val spEffort = view.findViewById<Spinner>(R.id.spinnerEffortInStudies)
        val spExam = view.findViewById<Spinner>(R.id.spinnerExamPerformance)
        val spExtra = view.findViewById<Spinner>(R.id.spinnerExtraCurricular)
        val spMotivation = view.findViewById<Spinner>(R.id.spinnerMotivationLevel)
        val spAttitude = view.findViewById<Spinner>(R.id.spinnerAttitude)
        val etHealth = view.findViewById<TextInputEditText>(R.id.etHealthCondition)
        val etInterest = view.findViewById<TextInputEditText>(R.id.etExtraInterest)
        val etDepression = view.findViewById<TextInputEditText>(R.id.etDepression)

        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("Submit") { dialog, _ ->
                val commentTxt = etComment.text?.toString()?.trim() ?: ""
                // The check runs on the trimmed text, so a whitespace-only comment is rejected and
                // nothing is submitted.
                if (commentTxt.isEmpty()) {
                    Toast.makeText(this, "Comment feedback cannot be empty", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                
                // selectedItem is null when a spinner has no entries. In that case the fixed
                // default string shown is sent instead.
                val category = spCategory.selectedItem?.toString() ?: "Needs Serious attention"
                val regularity = spRegularity.selectedItem?.toString() ?: "Medium"
                val punctuality = spPunctuality.selectedItem?.toString() ?: "Medium"
                val effort = spEffort.selectedItem?.toString() ?: "Medium"
                val exam = spExam.selectedItem?.toString() ?: "Medium"
                val extra = spExtra.selectedItem?.toString() ?: "Medium"
                val motivation = spMotivation.selectedItem?.toString() ?: "Medium"
                val attitude = spAttitude.selectedItem?.toString() ?: "Extrovert"
                val health = etHealth.text?.toString()?.trim() ?: "Healthy"
                val interest = etInterest.text?.toString()?.trim() ?: "None"
                val depression = etDepression.text?.toString()?.trim() ?: "No"
                
                // The formatter uses the default locale, so the digits in the timestamps follow
                // the device's locale. added and updatedOn each call Date() separately.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                // The comment text goes in detailComment. The list itself shows whatever the
                // server returns, since the list is rebuilt by reloading after a successful
                // submit.
                val newComment = MentoringComment(
                    roll = roll,
                    studentCategory = category,
                    detailComment = commentTxt,
                    classRegularity = regularity,
                    punctuality = punctuality,
                    effortInStudies = effort,
                    examPerformance = exam,
                    extraCurricular = extra,
                    motivationLevel = motivation,
                    depression = depression,
                    attitude = attitude,
                    healthCondition = health,
                    extraInterest = interest,
                    added = sdf.format(Date()),
                    updatedOn = sdf.format(Date())
                )
                // The request starts before the dialog is dismissed. The values it needs are
                // already copied into newComment, so closing the dialog doesn't affect it.
                submitComment(newComment)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun submitComment(newComment: MentoringComment) {
        binding.commentsLoader.visibility = View.VISIBLE
        // The coroutine starts on Main so the spinner and toasts can be touched directly. Only the
        // network call moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(this@MentoringCommentsActivity).addMenteeComment(roll, newComment)
                }
                binding.commentsLoader.visibility = View.GONE

                if (response.isSuccessful && response.body() != null) {
                    Toast.makeText(this@MentoringCommentsActivity, "Mentoring comment logged!", Toast.LENGTH_SHORT).show()
                    // The reload replaces both the list and the cached copy with the server's
                    // current notes, including the one just added.
                    loadComments() // reload from API to refresh list
                } else {
                    // Nothing was stored, and the list shows only what the server holds.
                    Toast.makeText(this@MentoringCommentsActivity, "Server validation failed", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.commentsLoader.visibility = View.GONE
                // The exception's localized message is appended to the toast, and it may read
                // "null" if the exception has none.
                Toast.makeText(this@MentoringCommentsActivity, "Network error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    }

    private fun scrollRecyclerViewToBottom() {
        // The guard stops scrollToPosition from being asked for position -1 when the list is
        // empty.
        if (commentsList.isNotEmpty()) {
            binding.recyclerViewComments.scrollToPosition(commentsList.size - 1)
        }
    }
}
