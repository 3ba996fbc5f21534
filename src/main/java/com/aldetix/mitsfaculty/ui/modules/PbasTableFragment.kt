/*
 * Shows a faculty member's PBAS appraisal scores as a summary card followed by one table card per
 * scoring category, and lets the user submit new data through three dialog forms. Scores are
 * fetched on a coroutine tied to the view, and each successful fetch is saved to PrefsHelper. A
 * failed request or a non-success response redraws the screen from that cache, or shows an
 * empty-state message when no usable cache exists. The latest submission is kept in a field to
 * pre-fill the basic form, and every successful save calls loadPbasScores again.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.ExtensionWork
import com.aldetix.mitsfaculty.data.model.FacAdminRole
import com.aldetix.mitsfaculty.data.model.Pbas
import com.aldetix.mitsfaculty.data.model.PbasRow
import com.aldetix.mitsfaculty.data.model.PbasScoreResponse
import com.aldetix.mitsfaculty.data.model.PbasTable
import com.aldetix.mitsfaculty.data.model.PbasTotals
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentPbasTableBinding
import com.aldetix.mitsfaculty.util.FileUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the loader, refresh layout, empty-message text, FAB and pbasTableContainer come from the
 * inflated binding; every card, table and row inside the container is built in code by
 * populatePbasTables.
 */
class PbasTableFragment : Fragment() {

    /**
     * Holds the inflated binding; set in onCreateView and cleared in onDestroyView, so a null
     * value means the view is gone, which is what the coroutine paths test before touching views.
     */
    private var _binding: FragmentPbasTableBinding? = null
    /**
     * Non-null accessor for use while the view exists; reading it before onCreateView or after
     * onDestroyView throws a NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    private var attachedFileUri: Uri? = null
    private var ivCheckRef: ImageView? = null
    /**
     * Latest submission for the current academic year, or the first one returned, filled by
     * loadPbasScores or from the offline cache and read only to pre-fill the basic PBAS form.
     */
    private var lastPbasSubmission: Pbas? = null
    private var tvFileNameRef: TextView? = null

    private val filePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                attachedFileUri = uri
                val ctx = context
                if (ctx != null) {
                    val name = FileUtils.getFileName(ctx, uri)
                    tvFileNameRef?.text = name
                    tvFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
                    ivCheckRef?.visibility = View.VISIBLE
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container because the fragment manager adds the
        // returned root itself; attaching here as well would fail, since the view would already
        // have a parent.
        _binding = FragmentPbasTableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Floating Action Button opens the category chooser for new appraisal entries
        binding.fabAddPbas.setOnClickListener {
            showAddPbasOptionsDialog()
        }

        // Reload scores on pull-to-refresh
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadPbasScores()
        }

        // Fetch live Pbas score breakdowns
        loadPbasScores()
    }

    /**
     * Shows the loader, hides any earlier empty message, fetches scores on IO and returns to the
     * main thread to draw them. Called from onViewCreated, from pull-to-refresh and after each
     * successful save. On success it caches the JSON, tries to fetch the submission list and
     * renders. A non-success response and a thrown exception both fall back to loadOfflinePbas.
     */
    private fun loadPbasScores() {
        binding.pbasLoader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        // Runs on Main so that every binding update after withContext happens on the UI thread.
        // It is tied to the view: leaving the screen cancels it.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Fetch scores from the backend
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getPbasScores()
                }

                // Both loading indicators are cleared before the success check, so either branch,
                // including the offline fallback, leaves no spinner running.
                binding.pbasLoader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    // The !! cannot throw here because the condition just above checked body() for
                    // null.
                    val pbasData = response.body()!!

                    // Cache the response for offline access
                    val prefs = PrefsHelper.getInstance(requireContext())
                    // Written under the same key that loadOfflinePbas reads; each successful load
                    // overwrites the previous copy, so the cache holds the most recent good
                    // response.
                    prefs.saveCachedData("cached_pbas_score", Gson().toJson(pbasData))
                    // Used only to pick which submission counts as latest; when the response has
                    // no academicYear, "2024-25" is matched instead.
                    val ay = pbasData.academicYear ?: "2024-25"

                    // Load last PBAS submission row if available to pre-fill/suggest
                    try {
                        // This second request has its own try, so a failure here is only logged
                        // and the score tables are still drawn from pbasData below.
                        val pbasListResp = withContext(Dispatchers.IO) {
                            ApiClient.getService(requireContext()).getPbasSubmissions()
                        }
                        if (pbasListResp.isSuccessful && !pbasListResp.body().isNullOrEmpty()) {
                            val list = pbasListResp.body()!!
                            // Prefers the submission whose ay equals the response's year. For
                            // example, with years ["2023-24", "2024-25"] and ay "2024-25" the
                            // second is chosen; if none matches, the first in list order is taken.
                            val latest = list.find { it.ay == ay } ?: list.firstOrNull()
                            // Left unchanged when the list call fails or returns an empty list, so
                            // a value from an earlier load survives.
                            lastPbasSubmission = latest
                            latest?.let {
                                // Cached separately so that loadOfflinePbas can restore the
                                // pre-fill data along with the scores.
                                PrefsHelper.getInstance(requireContext()).saveCachedData("cached_last_submission", Gson().toJson(it))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Runs whether or not the submission lookup above succeeded.
                    populatePbasTables(pbasData)
                } else {
                    // A non-success HTTP status, such as a 500, is handled like a network failure:
                    // the screen is redrawn from the last cached response if there is one.
                    loadOfflinePbas()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // The exception is logged only after the fallback has drawn, so the user sees
                // cached data or the empty message in either case.
                loadOfflinePbas()
                e.printStackTrace()
            }
        }
    }

    /**
     * Restores the screen from the two PrefsHelper keys written by loadPbasScores. Both JSON
     * strings are parsed inside one try, so a malformed cached submission makes the whole cache
     * unusable and leads to the empty message, just as missing or malformed scores do. A
     * successful restore draws the tables, shows a toast and returns early.
     */
    private fun loadOfflinePbas() {
        val prefs = PrefsHelper.getInstance(requireContext())
        val cachedResp = prefs.getCachedData("cached_pbas_score")
        val cachedLast = prefs.getCachedData("cached_last_submission")

        if (!cachedResp.isNullOrEmpty()) {
            try {
                // Parsed back into the same type the live call returns, so the offline view is
                // drawn by the same populatePbasTables code.
                val pbasData = Gson().fromJson(cachedResp, PbasScoreResponse::class.java)
                // The cached submission is read only when cached scores exist; on its own it is
                // ignored.
                if (!cachedLast.isNullOrEmpty()) {
                    // Replaces any in-memory submission from an earlier successful load with the
                    // cached copy.
                    lastPbasSubmission = Gson().fromJson(cachedLast, Pbas::class.java)
                }
                populatePbasTables(pbasData)
                Toast.makeText(context, "Loaded offline cached appraisal breakdown", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reached when the cache is empty or failed to parse; earlier tables are removed so that
        // stale data does not remain under the error text.
        binding.pbasTableContainer.removeAllViews()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun getMockPbasResponse(ay: String): PbasScoreResponse {
        val multiplier = when (ay) {
            "2026-27" -> 1.25
            "2025-26" -> 1.10
            else -> 1.0
        }

        val totals = PbasTotals(
            teachingLearning = 27.11 * multiplier,
            extensionWork = 11.0 * multiplier,
            researchInnovation = 20.0 * multiplier,
            adminWork = 10.0 * multiplier,
            hodAppraisal = 10.0 * multiplier,
            totalScore = 78.11 * multiplier
        )

        val teachingTable = PbasTable(
            title = "Teaching and Learning (Total: 40 Marks)",
            rows = listOf(
                PbasRow("Student Feedback (5)", "4.66", 4.66 * multiplier),
                PbasRow("Pass Percentage (5)", "89.0", 4.45 * multiplier),
                PbasRow("Mentoring & Counselling (2)", "2.0", 2.0 * multiplier),
                PbasRow("Remedial Classes conducted (2)", "2", 2.0 * multiplier),
                PbasRow("Support to advanced Learner (1)", "1.0", 1.0 * multiplier),
                PbasRow("Participation in STTP/Workshops/Seminars (5)", "5D:2, 3D: 1, 1D:0", 5.0 * multiplier),
                PbasRow("ATAL/SWAYAM NPTEL FDP (5)", "AtalFDP:2, NPTEL: 0W", 4.0 * multiplier)
            ),
            maxSubtotal = 25.0,
            subtotal = 23.11 * multiplier
        )

        val materialsTable = PbasTable(
            title = "Course Materials & Course Files",
            rows = listOf(
                PbasRow("Digital Content", "2.0", 2.0 * multiplier),
                PbasRow("Question Bank Uploaded", "1.0", 1.0 * multiplier),
                PbasRow("CO Attainment", "2.5", 1.0 * multiplier)
            ),
            maxSubtotal = 5.0,
            subtotal = 4.0 * multiplier
        )

        val extensionTable = PbasTable(
            title = "Extension work (Total: 15 Marks)",
            rows = listOf(
                PbasRow("Industry Initiatives - Signed MOUs (2/MOU)", "1", 2.0 * multiplier),
                PbasRow("Functioning of MOUs Internships (1/event)", "1", 1.0 * multiplier),
                PbasRow("Industry Visit/Guest Lecture (1/event)", "4", 4.0 * multiplier)
            ),
            maxSubtotal = 5.0,
            subtotal = 5.0 * multiplier
        )

        val adminTable = PbasTable(
            title = "Admin (Total: 15 Marks)",
            rows = listOf(
                PbasRow("Administrative roles handled at departmental level (5)", "HOD", 5.0 * multiplier),
                PbasRow("Administrative roles handled at Institute level (5)", "NAAC 7 Coordinator", 5.0 * multiplier),
                PbasRow("Awards/Appreciations/Recognitions Received (5)", "0", 0.0)
            ),
            maxSubtotal = 15.0,
            subtotal = 10.0 * multiplier
        )

        return PbasScoreResponse(
            academicYear = ay,
            facultyName = "Dr. Alex Morgan",
            facultyId = 14,
            totals = totals,
            tables = mapOf(
                "teaching_learning" to teachingTable,
                "course_materials" to materialsTable,
                "extension_work" to extensionTable,
                "admin_roles" to adminTable
            )
        )
    }

    /**
     * Rebuilds everything inside pbasTableContainer from one response: first a summary card, then
     * one card per entry in response.tables, in the map's iteration order. Null numbers are shown
     * as 0.00 and a null metric as "-".
     */
    private fun populatePbasTables(response: PbasScoreResponse) {
        val container = binding.pbasTableContainer
        // Needed on every call, because this method runs after each fetch, refresh and save, and
        // repeated calls would otherwise stack copies of the cards.
        container.removeAllViews()

        // 1. Summary Card
        val summaryLayout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
            background = ContextCompat.getDrawable(requireContext(), R.drawable.glass_card_red)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, dpToPx(20)) }
        }

        val summaryTitle = TextView(requireContext()).apply {
            // The headline leaves the HOD appraisal out of the total and shows the result out of
            // 90. For example, totalScore 80.5 and hodAppraisal 10.0 give "70.50/90"; a null in
            // either term counts as 0.0.
            text = "PBAS score for AY %s:  %.2f/90".format(response.academicYear ?: "", (response.totals.totalScore ?: 0.0) - (response.totals.hodAppraisal ?: 0.0))
            setTextColor(Color.WHITE)
            textSize = 15f
            setTypeface(null, android.graphics.Typeface.BOLD)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, dpToPx(12))
        }
        summaryLayout.addView(summaryTitle)

        val summaryTable = TableLayout(requireContext()).apply {
            layoutParams = TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // Local helper that appends a two-column label and value row to summaryTable; a value of
        // 7.5 shows as "7.50 Points" and null as "0.00 Points".
        fun addSummaryRow(label: String, value: Double?) {
            val row = TableRow(requireContext()).apply {
                setPadding(0, dpToPx(6), 0, dpToPx(6))
            }
            val tvLabel = TextView(requireContext()).apply {
                text = label
                setTextColor(Color.WHITE)
                textSize = 13f
            }
            val tvValue = TextView(requireContext()).apply {
                text = "%.2f Points".format(value ?: 0.0)
                setTextColor(Color.WHITE)
                textSize = 13f
                setTypeface(null, android.graphics.Typeface.BOLD)
                gravity = Gravity.END
            }
            row.addView(tvLabel)
            row.addView(tvValue)
            summaryTable.addView(row)
        }

        // Display all 4 separate criteria
        addSummaryRow("Teaching & Learning Score:", response.totals.teachingLearning)
        addSummaryRow("Extension & Development Work:", response.totals.extensionWork)
        addSummaryRow("Research Publications & Innovation:", response.totals.researchInnovation)
        // hodAppraisal has no row of its own here; it appears only as the amount subtracted in the
        // headline and the overall total.
        addSummaryRow("Administrative Work Score:", response.totals.adminWork)

        summaryLayout.addView(summaryTable)

        // Horizontal separator line
        val separator = View(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(1)
            ).apply { setMargins(0, dpToPx(8), 0, dpToPx(8)) }
            setBackgroundColor(Color.WHITE)
        }
        summaryLayout.addView(separator)

        // Overall total score row with label and value
        val totalRow = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        val tvTotalLabel = TextView(requireContext()).apply {
            text = "OVERALL PBAS TOTAL SCORE:"
            setTextColor(Color.WHITE)
            textSize = 14f
            setTypeface(null, android.graphics.Typeface.BOLD)
            // A width of 0 with weight 1 lets the label take all the space left after the value,
            // which pushes the value to the right edge.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }
        val tvTotalValue = TextView(requireContext()).apply {
            // Uses the same subtraction as the headline, so the two figures match; a change to one
            // calculation must also be made to the other.
            text = "%.2f / 90.00 Points".format((response.totals.totalScore ?: 0.0) - (response.totals.hodAppraisal ?: 0.0))
            setTextColor(Color.WHITE)
            textSize = 16f
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        totalRow.addView(tvTotalLabel)
        totalRow.addView(tvTotalValue)
        summaryLayout.addView(totalRow)

        container.addView(summaryLayout)

        // 2. Add Dynamic Tables
        for ((_, table) in response.tables) {
            // Container for table
            val tableCard = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dpToPx(12), dpToPx(14), dpToPx(12), dpToPx(14))
                background = ContextCompat.getDrawable(requireContext(), R.drawable.glass_card_white)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, 0, dpToPx(16)) }
            }

            // Table title
            val titleText = TextView(requireContext()).apply {
                text = table.title
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setPadding(0, 0, 0, dpToPx(8))
            }
            tableCard.addView(titleText)

            // Dynamic Table setup
            val androidTable = TableLayout(requireContext()).apply {
                layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // Header Row
            val headerRow = TableRow(requireContext()).apply {
                setPadding(0, dpToPx(4), 0, dpToPx(4))
            }
            val colItem = TextView(requireContext()).apply {
                text = "Parameter Item"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                setTypeface(null, android.graphics.Typeface.BOLD)
                textSize = 11f
                // Weights of 2:1:1 give the item column half the row and the metric and score
                // columns a quarter each. The data and subtotal rows use the same weights, so the
                // columns line up.
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2f)
            }
            val colCount = TextView(requireContext()).apply {
                text = "Metric"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                setTypeface(null, android.graphics.Typeface.BOLD)
                textSize = 11f
                gravity = Gravity.CENTER
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            }
            val colScore = TextView(requireContext()).apply {
                text = "Score"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                setTypeface(null, android.graphics.Typeface.BOLD)
                textSize = 11f
                gravity = Gravity.END
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            }
            headerRow.addView(colItem)
            headerRow.addView(colCount)
            headerRow.addView(colScore)
            androidTable.addView(headerRow)

            // Divider
            val divider = View(requireContext()).apply {
                layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(1)
                ).apply { setMargins(0, dpToPx(4), 0, dpToPx(4)) }
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.muted_gray))
            }
            // The divider is added directly to the TableLayout rather than to a TableRow, so
            // TableLayout.LayoutParams apply and it spans the full width.
            androidTable.addView(divider)

            // Data Rows
            for (row in table.rows) {
                val rowView = TableRow(requireContext()).apply {
                    setPadding(0, dpToPx(8), 0, dpToPx(8))
                }
                val tvItem = TextView(requireContext()).apply {
                    text = row.item
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                    textSize = 11f
                    layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2f)
                }
                val tvCount = TextView(requireContext()).apply {
                    // The metric is free text from the server, such as a count or a short list,
                    // and is shown as given; null becomes "-".
                    text = row.countValue ?: "-"
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.muted_gray))
                    textSize = 11f
                    gravity = Gravity.CENTER
                    layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
                }
                val tvScore = TextView(requireContext()).apply {
                    // Formatted to two decimals, so a score of 4.5 shows as "4.50" and null as
                    // "0.00".
                    text = "%.2f".format(row.score ?: 0.0)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.brick_red_primary))
                    textSize = 11f
                    gravity = Gravity.END
                    layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
                }
                rowView.addView(tvItem)
                rowView.addView(tvCount)
                rowView.addView(tvScore)
                androidTable.addView(rowView)

                // Row separator
                val rowDiv = View(requireContext()).apply {
                    layoutParams = TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(1)
                    )
                    setBackgroundColor(Color.parseColor("#E0E0E0"))
                }
                androidTable.addView(rowDiv)
            }

            // Subtotal Row
            val subtotalRow = TableRow(requireContext()).apply {
                setPadding(0, dpToPx(8), 0, dpToPx(4))
            }
            val tvSubtotalLabel = TextView(requireContext()).apply {
                // The maximum is interpolated as a Double, so 25.0 shows as "Max: 25.0" and null
                // as "Max: 0.0", unlike the two-decimal values elsewhere.
                text = "Subtotal (Max: ${table.maxSubtotal ?: 0.0})"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
                setTypeface(null, android.graphics.Typeface.BOLD)
                textSize = 11f
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2f)
            }
            // Blank spacer that fills the metric column so that the subtotal value lands under the
            // score column.
            val tvEmpty = TextView(requireContext()).apply {
                text = ""
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            }
            val tvSubtotalValue = TextView(requireContext()).apply {
                // Shown as the server sends it; it is not recomputed from the rows above.
                text = "%.2f".format(table.subtotal ?: 0.0)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_accent))
                setTypeface(null, android.graphics.Typeface.BOLD)
                textSize = 12f
                gravity = Gravity.END
                layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
            }
            subtotalRow.addView(tvSubtotalLabel)
            subtotalRow.addView(tvEmpty)
            subtotalRow.addView(tvSubtotalValue)
            androidTable.addView(subtotalRow)

            tableCard.addView(androidTable)
            container.addView(tableCard)
        }
    }

    /**
     * Multiplies by the screen density and truncates toward zero: 16 dp at density 2.75 is 44.0,
     * giving 44, and 1 dp at 2.75 is 2.75, giving 2. It reads resources, so the fragment must be
     * attached.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Builds the basic PBAS form with ten numeric fields and pre-fills them from
     * lastPbasSubmission when one is loaded. On Submit it builds a Pbas from the fields and passes
     * it, with the dialog, to savePbasRecord. The layout is inflated with a null parent because
     * AlertDialog supplies the container.
     */
    private fun showAddPbasSubmissionDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_pbas, null)
        val etRating = dialogView.findViewById<TextInputEditText>(R.id.etRating)
        val etPassPercent = dialogView.findViewById<TextInputEditText>(R.id.etPassPercent)
        val etAdminDuty = dialogView.findViewById<TextInputEditText>(R.id.etAdminDuty)
        val etHIndex = dialogView.findViewById<TextInputEditText>(R.id.etHIndex)
        val etRemedial = dialogView.findViewById<TextInputEditText>(R.id.etRemedial)
        val etCoAttainment = dialogView.findViewById<TextInputEditText>(R.id.etCoAttainment)
        val etMentoring = dialogView.findViewById<TextInputEditText>(R.id.etMentoring)
        val etAdvLearner = dialogView.findViewById<TextInputEditText>(R.id.etAdvLearner)
        val etDigitalContent = dialogView.findViewById<TextInputEditText>(R.id.etDigitalContent)
        val etQuestionBank = dialogView.findViewById<TextInputEditText>(R.id.etQuestionBank)

        // Pre-fill existing values if any
        lastPbasSubmission?.let {
            // Each value is written with toString, so each field shows the model's own text form
            // of the number.
            etRating.setText(it.rating.toString())
            etPassPercent.setText(it.passpercent.toString())
            etAdminDuty.setText(it.adminduty.toString())
            etHIndex.setText(it.hindex.toString())
            etRemedial.setText(it.remedial.toString())
            etCoAttainment.setText(it.coattainment.toString())
            etMentoring.setText(it.mentoring.toString())
            etAdvLearner.setText(it.advlearner.toString())
            etDigitalContent.setText(it.digitalcontent.toString())
            etQuestionBank.setText(it.questionbank.toString())
        }

        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("Submit") { dialog, _ ->
                val rating = etRating.text.toString().toDoubleOrNull() ?: 0.0
                val passpercent = etPassPercent.text.toString().toDoubleOrNull() ?: 0.0
                val adminduty = etAdminDuty.text.toString().toDoubleOrNull() ?: 0.0
                val hindex = etHIndex.text.toString().toDoubleOrNull() ?: 0.0
                val remedial = etRemedial.text.toString().toDoubleOrNull() ?: 0.0
                val coattainment = etCoAttainment.text.toString().toDoubleOrNull() ?: 0.0
                val mentoring = etMentoring.text.toString().toDoubleOrNull() ?: 0.0
                val advlearner = etAdvLearner.text.toString().toDoubleOrNull() ?: 0.0
                val digitalcontent = etDigitalContent.text.toString().toDoubleOrNull() ?: 0.0
                val questionbank = etQuestionBank.text.toString().toDoubleOrNull() ?: 0.0

                val newPbas = Pbas(
                    rating = rating,
                    passpercent = passpercent,
                    adminduty = adminduty,
                    hindex = hindex,
                    remedial = remedial,
                    coattainment = coattainment,
                    mentoring = mentoring,
                    advlearner = advlearner,
                    digitalcontent = digitalcontent,
                    questionbank = questionbank
                )
                // The dialog is passed along so that it can be dismissed once the outcome is
                // known.
                savePbasRecord(newPbas, dialog)
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Sends one Pbas record on IO and reports the result with a toast. On success it reloads the
     * scores; on a non-success status it shows the server's error body, or the status code when
     * there is none; on an exception it shows the message and dismisses the dialog.
     */
    private fun savePbasRecord(record: Pbas, dialog: DialogInterface) {
        binding.pbasLoader.visibility = View.VISIBLE
        // Launched in a standalone Main-thread scope rather than the view's lifecycleScope, so the
        // request still completes if the user leaves; the _binding checks after it guard the view
        // updates.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createPbasSubmission(record)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "PBAS self-appraisal updated successfully!", Toast.LENGTH_SHORT).show()
                    // A full reload redraws the tables and refreshes both the score cache and the
                    // pre-fill submission.
                    loadPbasScores() // Refetch live scores
                    dialog.dismiss()
                } else {
                    // A 400 response with body text shows that text; a 404 with no error body
                    // shows "Error: Response code 404".
                    val err = response.errorBody()?.string() ?: "Response code ${response.code()}"
                    Toast.makeText(requireContext(), "Error: $err", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
                dialog.dismiss()
                e.printStackTrace()
            }
        }
    }

    /**
     * The tapped index arrives as which, so the order of options must match the when branches: 0
     * opens the basic form, 1 admin roles and 2 extension work.
     */
    private fun showAddPbasOptionsDialog() {
        val options = arrayOf("PBAS Basic", "Admin Roles", "Extension Work")
        AlertDialog.Builder(requireContext())
            .setTitle("Select Category to Add/Update")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showAddPbasSubmissionDialog()
                    1 -> showAddAdminRolesDialog()
                    2 -> showAddExtensionWorkDialog()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Reuses the generic form layout for administrative roles, showing four text fields and hiding
     * the dropdowns, dates and upload area. Save and Cancel are buttons inside the layout rather
     * than AlertDialog buttons, so a failed validation leaves the dialog open. The dialog is
     * created first and shown only after its listeners are set.
     */
    private fun showAddAdminRolesDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val etField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)
        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val etField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)
        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3)
        val etField3 = dialogView.findViewById<TextInputEditText>(R.id.tietField3)
        val tilField4 = dialogView.findViewById<TextInputLayout>(R.id.tilField4)
        val etField4 = dialogView.findViewById<TextInputEditText>(R.id.tietField4)

        // Unhide custom field 3 and 4
        tilField3.visibility = View.VISIBLE
        tilField4.visibility = View.VISIBLE

        tvTitle.text = "Add Admin Roles"
        tilField1.hint = "Department Level Roles"
        tilField2.hint = "Score Claimed (Dept) [Max: 5]"
        tilField3.hint = "Institute Level Roles"
        tilField4.hint = "Score Claimed (Insti) [Max: 5]"

        dialogView.findViewById<View>(R.id.layoutDropdown1).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutDropdown2).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutDropdown3).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tilStartDate).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tilDate).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutUpload).visibility = View.GONE

        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val dept = etField1.text?.toString()?.trim() ?: ""
            // Blank or non-numeric scores become 0.0, which lies inside the allowed range, so an
            // empty score field passes validation.
            val deptScore = etField2.text?.toString()?.toDoubleOrNull() ?: 0.0
            val insti = etField3.text?.toString()?.trim() ?: ""
            val instiScore = etField4.text?.toString()?.toDoubleOrNull() ?: 0.0

            // Each field is checked and marked separately before any return, so both errors can
            // show at once. For example, dept 6 with insti 3 marks only the department field and
            // clears any old error on the other.
            if (deptScore < 0.0 || deptScore > 5.0) {
                tilField2.error = "Score must be between 0 and 5"
            } else tilField2.error = null

            if (instiScore < 0.0 || instiScore > 5.0) {
                tilField4.error = "Score must be between 0 and 5"
            } else tilField4.error = null

            // Repeats both range tests to decide whether to stop; 0 and 5 themselves are accepted.
            if (deptScore < 0.0 || deptScore > 5.0 || instiScore < 0.0 || instiScore > 5.0) {
                return@setOnClickListener
            }

            // A stored facultyId of -1 is treated as no faculty, and the record is then sent with
            // a null faculty.
            val fId = PrefsHelper.getInstance(requireContext()).facultyId
            // id and ay are sent as null.
            val record = FacAdminRole(
                id = null,
                deptroles = dept,
                score1 = deptScore,
                instiroles = insti,
                score2 = instiScore,
                faculty = if (fId != -1) fId else null,
                ay = null
            )
            // Save stays off while the record is on its way.
            it.isEnabled = false
            saveAdminRoleRecord(record, dialog)
        }
        dialog.show()
    }

    /**
     * Follows the same flow as savePbasRecord for a FacAdminRole, with one difference: on a
     * non-success status the dialog stays open and Save is enabled again so the user can correct
     * the entry and retry. An exception still dismisses the dialog.
     */
    private fun saveAdminRoleRecord(record: FacAdminRole, dialog: AlertDialog) {
        binding.pbasLoader.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createAdminRole(record)
                }
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Administrative roles logged successfully!", Toast.LENGTH_SHORT).show()
                    loadPbasScores() // Update live scores table
                    dialog.dismiss()
                } else {
                    val err = response.errorBody()?.string() ?: "Response code ${response.code()}"
                    Toast.makeText(requireContext(), "Error: $err", Toast.LENGTH_LONG).show()
                    // The dialog looks up Save inside its custom view; the ?. skips the call if no
                    // button is found.
                    dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                }
            } catch (e: Exception) {
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
                dialog.dismiss()
                e.printStackTrace()
            }
        }
    }

    /**
     * Reuses the generic form for an extension-work entry with a description, a claimed score and
     * a work-type spinner, and hides the other fields. Save requires a non-empty description, maps
     * the spinner choice to its backend value, builds an ExtensionWork and passes it to
     * saveExtensionWorkRecord.
     */
    private fun showAddExtensionWorkDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val etField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)
        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val etField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)
        val dropdown1Layout = dialogView.findViewById<View>(R.id.layoutDropdown1)
        val tvDropdown1Label = dialogView.findViewById<TextView>(R.id.tvDropdownLabel1)
        val spin1 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown1)

        tvTitle.text = "Add Extension Work"
        tilField1.hint = "Brief Description"
        tilField2.hint = "Score Claimed"
        dropdown1Layout.visibility = View.VISIBLE
        tvDropdown1Label.text = "Type of Work"
        
        // Display labels and the values sent to the backend
        val displayItems = listOf("Signing of MOU", "Functioning of MOUs, Internships")
        // Matched to displayItems by index, so both lists must keep the same length and order. For
        // example, choosing "Functioning of MOUs, Internships" at position 1 sends "functioning".
        val actualValues = listOf("mou", "functioning")

        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, displayItems)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spin1.adapter = spinnerAdapter

        // Clear other un-used fields visually
        dialogView.findViewById<View>(R.id.tilField3).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tilField4).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutDropdown2).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutDropdown3).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tilStartDate).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tilDate).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layoutUpload).visibility = View.GONE

        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val title = etField1.text?.toString()?.trim() ?: ""
            // The claimed score has no range check; blank or non-numeric text is sent as 0.0.
            val score = etField2.text?.toString()?.toDoubleOrNull() ?: 0.0
            // The spinner holds exactly the items of displayItems and starts at position 0, so the
            // index falls inside actualValues.
            val workTypeValue = actualValues[spin1.selectedItemPosition]

            // The text was trimmed above, so input made only of spaces counts as empty.
            if (title.isEmpty()) {
                tilField1.error = "Description required"
                return@setOnClickListener
            } else tilField1.error = null

            val fId = PrefsHelper.getInstance(requireContext()).facultyId
            val record = ExtensionWork(
                id = null,
                faculty = if (fId != -1) fId else null,
                typeofwork = workTypeValue,
                description = title,
                scoreClaimed = score,
                ay = null,
                verified = null
            )
            // Stays disabled until saveExtensionWorkRecord re-enables it on a non-success status,
            // or the dialog is dismissed.
            it.isEnabled = false
            saveExtensionWorkRecord(record, dialog)
        }
        dialog.show()
    }

    /**
     * Mirrors saveAdminRoleRecord for ExtensionWork: it shows the loader during the request,
     * reloads scores and dismisses the dialog on success, re-enables Save on a non-success status
     * and dismisses the dialog on an exception.
     */
    private fun saveExtensionWorkRecord(record: ExtensionWork, dialog: AlertDialog) {
        binding.pbasLoader.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createExtensionWork(record)
                }
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Extension work logged successfully!", Toast.LENGTH_SHORT).show()
                    loadPbasScores()
                    dialog.dismiss()
                } else {
                    val err = response.errorBody()?.string() ?: "Response code ${response.code()}"
                    Toast.makeText(requireContext(), "Error: $err", Toast.LENGTH_LONG).show()
                    dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                }
            } catch (e: Exception) {
                if (_binding == null) return@launch
                binding.pbasLoader.visibility = View.GONE
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
                dialog.dismiss()
                e.printStackTrace()
            }
        }
    }

    /**
     * Clearing _binding is the signal the asynchronous paths test; after this point the binding
     * getter throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
