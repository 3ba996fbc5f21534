/*
 * Loads the dashboard whenever the view is created and on each pull to refresh, in two dependent
 * steps. The activity summary comes first. The PBAS scores then load for an academic year taken
 * from that summary or, failing that, from the first entry of the PBAS list. Network calls run on
 * the IO dispatcher and all binding happens on the main thread. A failed summary ends the load
 * with a toast, while a missing year or a failed score call only leaves the score section as it
 * was.
 */
package com.aldetix.mitsfaculty.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.model.FacultyActivitiesSummaryResponse
import com.aldetix.mitsfaculty.data.model.PbasScoreResponse
import com.aldetix.mitsfaculty.databinding.FragmentDashboardBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The first screen: this academic year's activity counts and its PBAS score.
 */
class DashboardFragment : Fragment() {

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Non-null view of _binding that throws outside the window between onCreateView and
     * onDestroyView; code that can run after the view is gone checks _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refresh runs the same loader, which resets isRefreshing itself when it ends.
        binding.swipeRefreshLayout.setOnRefreshListener { loadDashboard() }
        loadDashboard()
    }

    private fun loadDashboard() {
        binding.pbasLoader.visibility = View.VISIBLE

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val summaryResponse = withContext(Dispatchers.IO) { fetchActivitiesSummary(this@DashboardFragment) }
                val summary = summaryResponse.body()
                // A non-2xx answer and a 2xx with no body are both reported as a connection
                // failure, and the scores are then not requested.
                if (!summaryResponse.isSuccessful || summary == null) {
                    showConnectionFailed()
                    return@launch
                }
                bindSummary(summary)

                // Without a year in the summary, the latest PBAS submission's year is used.
                val ay = summary.academicYear
                    ?: withContext(Dispatchers.IO) { fetchPbasList(this@DashboardFragment) }.body()?.firstOrNull()?.ay
                // When neither source gives a year, ay is null, no score request is made and
                // scores stays null.
                val scores = ay?.let { withContext(Dispatchers.IO) { fetchPbasScores(this@DashboardFragment, it) } }
                binding.pbasLoader.visibility = View.GONE
                // The spinners are stopped before the score check, so they stop even when the
                // score call failed or was skipped.
                binding.swipeRefreshLayout.isRefreshing = false
                // The score card is rebound only on a 2xx with a body; otherwise the previously
                // shown values remain.
                scores?.body()?.takeIf { scores.isSuccessful }?.let { bindPbasScore(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception may arrive after the view was destroyed, so the binding is checked
                // before the helper touches it.
                if (_binding != null) showConnectionFailed()
            }
        }
    }

    private fun showConnectionFailed() {
        binding.pbasLoader.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false
        Toast.makeText(context, "Connection to server failed, try after sometime", Toast.LENGTH_LONG).show()
    }

    private fun bindSummary(response: FacultyActivitiesSummaryResponse) {
        binding.tvDashboardAcademicYear.text = "Academic Year ${response.academicYear ?: "-"}"
        // Without a summary block only the year heading changes, and the counters keep their
        // previous text.
        val summary = response.summary ?: return
        binding.tvStatPublications.text = summary.publications.toString()
        binding.tvStatPatents.text = summary.patents.toString()
        binding.tvStatProjects.text = summary.projects.toString()
        binding.tvStatNptel.text = summary.nptelCertifications.toString()
        binding.tvStatNep.text = summary.nep.toString()
        binding.tvStatAtal.text = summary.atal.toString()
        binding.tvStatFdp.text = summary.fdp.toString()
        binding.tvStatOtherAchievements.text = summary.otherAchievements.toString()
        binding.tvStatEventsOrganized.text = summary.eventsOrganized.toString()
        binding.tvStatConsultancies.text = summary.consultancies.toString()
        binding.tvStatStartups.text = summary.startups.toString()
        binding.tvStatExtensionWorks.text = summary.extensionWorks.toString()
    }

    /**
     * The total is shown out of 90 as on the PBAS screen: the HOD appraisal is left out of it.
     */
    private fun bindPbasScore(response: PbasScoreResponse) {
        val totals = response.totals
        // Example: totalScore 78.5 and hodAppraisal 10.0 show "68.50 / 90"; a missing value counts
        // as 0.
        binding.tvVerifiedTotalPoints.text = "%.2f / 90".format((totals.totalScore ?: 0.0) - (totals.hodAppraisal ?: 0.0))

        // The table is emptied first, so a refresh replaces the breakdown instead of appending a
        // second copy.
        binding.tablePbasBreakdown.removeAllViews()
        listOf(
            "Teaching & Learning" to totals.teachingLearning,
            "Extension & Development Work" to totals.extensionWork,
            "Research Publications & Innovation" to totals.researchInnovation,
            "Administrative Work" to totals.adminWork
        ).forEach { (label, score) ->
            val row = TableRow(requireContext())
            row.addView(TextView(requireContext()).apply {
                text = label
                setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue_secondary))
            })
            row.addView(TextView(requireContext()).apply {
                text = "%.2f".format(score ?: 0.0)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.brick_red_primary))
            })
            binding.tablePbasBreakdown.addView(row)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
