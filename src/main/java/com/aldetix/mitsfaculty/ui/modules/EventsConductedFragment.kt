/*
 * Shows the faculty member's conducted events as cards in a RecyclerView and opens a detail dialog
 * when a card is tapped. Data comes from up to three sources in turn: the profile already held by
 * MainActivity (skipped on a forced reload), then the network through ApiClient, then the JSON
 * copy saved in PrefsHelper under "events_conducted_cache" when the request fails or returns no
 * usable body. Every loading path refills eventsList in place and notifies the adapter. Each path
 * that loads records sorts them newest first. The binding is only usable between onCreateView and
 * onDestroyView.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.FacultyEvent
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.aldetix.mitsfaculty.util.FileDownloader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventsConductedFragment : Fragment() {

    /**
     * Holds the view binding only while the view exists; onDestroyView sets it back to null.
     */
    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so view code must run inside that
     * window.
     */
    private val binding get() = _binding!!

    private lateinit var prefsHelper: PrefsHelper
    /**
     * The adapter is built on this same list object, so every update clears and refills it rather
     * than assigning a new list; otherwise the adapter would keep showing the old items.
     */
    private val eventsList = mutableListOf<FacultyEvent>()
    /**
     * Null until setupRecyclerView runs, which is why every notify call uses a safe call.
     */
    private var adapter: GenericAdapter<FacultyEvent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefsHelper = PrefsHelper.getInstance(requireContext())

        // Hides the add button, so this screen only lists and shows records.
        binding.fabAdd.visibility = View.GONE
        setupRecyclerView()

        // A pull to refresh passes forceReload so the activity's cached profile is skipped and the
        // server is asked again.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadEvents(forceReload = true)
        }
        loadEvents()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Binds one FacultyEvent to a card. Null dates print as empty text, so a record with only
        // fromDate "2024-05-02" reads "From: 2024-05-02 to ". The proof badge shows only when
        // fileLink is neither null nor empty.
        adapter = GenericAdapter(eventsList, R.layout.item_card) { view, item, _ ->
            val tvCardTitle = view.findViewById<TextView>(R.id.tvCardTitle)
            val tvCardSubtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvCardDate = view.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = view.findViewById<View>(R.id.layoutProofBadge)
            tvCardTitle.text = item.title ?: "Conducted Event"
            tvCardSubtitle.text = "Type: ${item.eventtypeName ?: "N/A"} | Role: ${item.roleName ?: "N/A"}"
            tvCardDate.text = "From: ${item.fromDate ?: ""} to ${item.toDate ?: ""}"
            layoutProofBadge.visibility = if (!item.fileLink.isNullOrEmpty()) View.VISIBLE else View.GONE

            view.setOnClickListener {
                showDetailPopup(item)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun showDetailPopup(item: FacultyEvent) {
        // Inflated with no parent because the dialog supplies the container once setView is
        // applied.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_record_detail, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDetailTitle)!!
        val tableInfo = dialogView.findViewById<TableLayout>(R.id.tableInfo)!!
        val btnDownload = dialogView.findViewById<Button>(R.id.btnDownloadProof)!!
        val btnClose = dialogView.findViewById<Button>(R.id.btnDetailClose)!!

        tvTitle.text = "Conducted Event Details"

        // linkedMapOf keeps insertion order, so the table rows appear exactly in this order.
        // Missing counts show as "0" and missing money as "Rs. 0.0"; a revenue of 15000.0 shows as
        // "Rs. 15000.0".
        val detailMap = linkedMapOf(
            "Academic Year" to (item.ay ?: "N/A"),
            "Event Title" to (item.title ?: "N/A"),
            "Event Type" to (item.eventtypeName ?: "N/A"),
            "Role" to (item.roleName ?: "N/A"),
            "From Date" to (item.fromDate ?: "N/A"),
            "To Date" to (item.toDate ?: "N/A"),
            "Duration (Days)" to (item.durationDays ?: 0).toString(),
            "Co-participants Count" to (item.coparticipantsCount ?: 0).toString(),
            "Online/Offline" to (item.onlineoffline ?: "N/A"),
            "Venue" to (item.venue ?: "N/A"),
            "Remarks" to (item.remarks ?: "N/A"),
            "Sponsor" to (item.sponsor ?: "N/A"),
            "Revenue Generated" to "Rs. ${item.revenue ?: 0.0}",
            "Expense Incurred" to "Rs. ${item.expense ?: 0.0}"
        )

        // Builds one row per entry, with a bold label and its value, into the freshly inflated
        // table, so rows never pile up across dialogs.
        for ((key, value) in detailMap) {
            val row = TableRow(requireContext())
            row.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            // These padding values are raw pixels, not density-independent units.
            row.setPadding(0, 4, 0, 4)

            val labelView = TextView(requireContext()).apply {
                text = "$key: "
                setTextColor(resources.getColor(R.color.navy_blue_secondary))
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setPadding(0, 0, 8, 0)
            }

            val valueView = TextView(requireContext()).apply {
                text = value
                setTextColor(resources.getColor(R.color.navy_blue_accent))
                textSize = 14f
            }

            row.addView(labelView)
            row.addView(valueView)
            tableInfo.addView(row)
        }

        // The download button is shown and wired only when a proof link exists; otherwise its
        // visibility stays as the layout defines it.
        if (!item.fileLink.isNullOrEmpty()) {
            btnDownload.visibility = View.VISIBLE
            btnDownload.setOnClickListener {
                // The file name uses the record id, for example id 7 gives
                // "Proof_ConductedEvent_7.pdf", and falls back to the current time in milliseconds
                // when the id is null.
                val fileName = "Proof_ConductedEvent_${item.id ?: System.currentTimeMillis()}.pdf"
                FileDownloader.downloadFile(requireContext(), item.fileLink, fileName)
            }
        }

        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The default of false lets the first load reuse the activity's profile, while refresh passes
     * true.
     */
    private fun loadEvents(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        if (!forceReload) {
            // The safe cast means that, if the host is not MainActivity or it has no cached
            // profile list, the code falls through to the network request.
            val activity = activity as? MainActivity
            val cachedConducted = activity?.cachedCompleteProfile?.eventsConducted
            if (cachedConducted != null) {
                // Show the events from the profile already loaded by the activity
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                eventsList.clear()
                // fromDate is compared as a plain string, so the order is chronological only for
                // formats like yyyy-MM-dd. "2024-12-10" sorts before "2024-05-02", equal dates
                // fall back to the higher id first, and a null date counts as "" and sinks to the
                // end.
                eventsList.addAll(cachedConducted.sortedWith(
                    compareByDescending<FacultyEvent> { it.fromDate ?: "" }
                        .thenByDescending { it.id ?: 0 }
                ))
                adapter?.notifyDataSetChanged()
                if (eventsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No conducted events logged yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                return
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The call runs on the IO dispatcher, and the result returns to the main thread,
                // where the views below are updated.
                val result = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getEvents()
                }

                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                // Success needs both a successful HTTP status and a non-null body; anything else
                // falls back to the saved copy.
                if (result.isSuccessful && result.body() != null) {
                    eventsList.clear()
                    val respList = result.body()!!
                    // The response is saved unsorted, in server order, and loadOfflineEvents sorts
                    // it again when it is read back.
                    prefsHelper.saveCachedData("events_conducted_cache", Gson().toJson(respList))
                    val sorted = respList.sortedWith(
                        compareByDescending<FacultyEvent> { it.fromDate ?: "" }
                            .thenByDescending { it.id ?: 0 }
                    )
                    eventsList.addAll(sorted)
                    adapter?.notifyDataSetChanged()

                    if (eventsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No conducted events logged yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    loadOfflineEvents()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // Any thrown error, such as no connectivity or a parse failure, leads to the same
                // offline fallback as an unsuccessful response.
                loadOfflineEvents()
                e.printStackTrace()
            }
        }
    }

    /**
     * Restores the list from the JSON saved by the last successful fetch. If there is no saved
     * copy or it cannot be parsed, it clears the list and shows a connection-failure message.
     */
    private fun loadOfflineEvents() {
        val json = prefsHelper.getCachedData("events_conducted_cache")
        if (!json.isNullOrEmpty()) {
            try {
                // The TypeToken keeps the generic element type so that Gson builds FacultyEvent
                // objects instead of untyped maps.
                val type = object : TypeToken<List<FacultyEvent>>() {}.type
                val list: List<FacultyEvent> = Gson().fromJson(json, type)
                eventsList.clear()
                val sorted = list.sortedWith(
                    compareByDescending<FacultyEvent> { it.fromDate ?: "" }
                        .thenByDescending { it.id ?: 0 }
                )
                eventsList.addAll(sorted)
                adapter?.notifyDataSetChanged()
                // After a successful cache read the empty message shows only when the cached list
                // has no entries.
                binding.tvEmptyMessage.visibility = View.GONE
                if (eventsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No conducted events logged yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                // Tells the user that the entries on screen come from the saved copy and not from
                // the server.
                android.widget.Toast.makeText(
                    context,
                    "Loaded offline cached events conducted",
                    android.widget.Toast.LENGTH_LONG
                ).show()
                return
            } catch (e: Exception) { e.printStackTrace() }
        }
        
        // Reached when nothing is cached, the cache is empty, or parsing threw; clearing the list
        // removes any earlier entries from the screen.
        eventsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    /**
     * Fills the list with two fixed sample records without touching the network or the cache. They
     * are not sorted, so they show in insertion order, id 1 then id 2.
     */
    private fun loadMockEvents() {
        eventsList.clear()
        eventsList.add(FacultyEvent(
            id = 1, ay = "2024-25", eventtypeName = "Workshop", title = "National Workshop on Glassmorphism and Modern UX Design",
            roleName = "Convener", fromDate = "2024-05-02", toDate = "2024-05-04", durationDays = 3,
            coparticipantsCount = 5, onlineoffline = "Offline", venue = "CSE Seminar Hall",
            remarks = "Excellent response from students", sponsor = "AICTE", revenue = 15000.0, expense = 12000.0,
            fileLink = "http://docs.institute.example/conducted_proof1.pdf"
        ))
        eventsList.add(FacultyEvent(
            id = 2, ay = "2024-25", eventtypeName = "FDP", title = "Reflective Thin Films for Energy Harvesting FDP",
            roleName = "Coordinator", fromDate = "2024-12-10", toDate = "2024-12-15", durationDays = 6,
            coparticipantsCount = 2, onlineoffline = "Online", venue = "Google Meet",
            remarks = "Joint initiative with Physics Department", sponsor = "TEQIP-III", revenue = 5000.0, expense = 4500.0,
            fileLink = ""
        ))
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    /**
     * The fragment can outlive its view, so only the binding is released here; eventsList and the
     * adapter stay with the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
