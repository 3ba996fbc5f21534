/*
 * Shows a list of consultancy records, opens a read-only detail dialog when one is tapped, and
 * offers a form for adding a new record. After setup, loadConsultancies fills the shared
 * consultanciesList in one of three ways: from the JSON cache saved under "consultancies_cache",
 * from the server through ApiClient, or, when the request fails, through loadOfflineConsultancies.
 * Each of these paths clears the list, refills it in place and then notifies the adapter. A save
 * goes through saveConsultancyRecord, which on success forces a server reload so the new record
 * comes back from the server. Coroutines that finish after the view is gone check _binding before
 * they touch any view.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Consultancy
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsultanciesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding while this is null throws,
     * so code that can run late checks _binding first.
     */
    private var _binding: FragmentListLayoutBinding? = null
    private val binding get() = _binding!!
    private lateinit var prefsHelper: PrefsHelper

    /**
     * This is the list given to the adapter in setupRecyclerView; loaders clear and refill it
     * rather than assign a new list.
     */
    private val consultanciesList = mutableListOf<Consultancy>()
    private var adapter: GenericAdapter<Consultancy>? = null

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

        setupRecyclerView()
        binding.fabAdd.setOnClickListener { showAddConsultancyDialog() }
        // Passing true skips the cache, so a pull-to-refresh always asks the server.
        binding.swipeRefreshLayout.setOnRefreshListener { loadConsultancies(true) }

        // A plain load serves a non-empty, parseable cache and makes no network call at all.
        loadConsultancies()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The binder receives the item view and its record; the third argument is not used here.
        adapter = GenericAdapter(consultanciesList, R.layout.item_card) { holderView, model, _ ->
            val tvTitle = holderView.findViewById<TextView>(R.id.tvCardTitle)
            val tvSubtitle = holderView.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvDate = holderView.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = holderView.findViewById<View>(R.id.layoutProofBadge)

            tvTitle.text = model.workName
            // Revenue is stored in lakhs, so rupees = 2.5 shows "Revenue: INR 2.5 Lakhs".
            tvSubtitle.text = "Revenue: INR ${model.rupees} Lakhs"
            tvDate.text = "Academic Year: ${model.ay}"
            
            // Set on every bind, since consultancy records carry no proof to flag.
            layoutProofBadge.visibility = View.GONE
            
            holderView.setOnClickListener {
                showDetailPopup(model)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun showDetailPopup(consultancy: Consultancy) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_record_detail, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val tvDetailTitle = dialogView.findViewById<TextView>(R.id.tvDetailTitle)
        val tableInfo = dialogView.findViewById<TableLayout>(R.id.tableInfo)
        val btnDownloadProof = dialogView.findViewById<Button>(R.id.btnDownloadProof)
        val btnClose = dialogView.findViewById<Button>(R.id.btnDetailClose)

        tvDetailTitle.text = "Consultancy Details"
        // Consultancies have no proof file to download, so the button is hidden.
        btnDownloadProof.visibility = View.GONE

        // Populate Table
        val details = linkedMapOf(
            "Work Name" to consultancy.workName,
            "Revenue" to "INR ${consultancy.rupees} Lakhs",
            "Academic Year" to consultancy.ay,
            "Faculty Member" to (consultancy.facultyName ?: "N/A"),
            "Verified" to if (consultancy.verified == true) "Yes" else "No"
        )

        // details is a linkedMapOf, so rows appear in declaration order, Work Name first and
        // Verified last; a null verified flag shows "No".
        for ((key, value) in details) {
            val row = TableRow(requireContext())
            val rowLayoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            row.layoutParams = rowLayoutParams
            // These padding values are raw pixels, not dp.
            row.setPadding(0, 4, 0, 4)

            val tvKey = TextView(requireContext()).apply {
                text = "$key: "
                setTextColor(resources.getColor(R.color.navy_blue_secondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTypeface(null, Typeface.BOLD)
                setPadding(0, 0, 8, 0)
            }

            val tvValue = TextView(requireContext()).apply {
                text = value
                setTextColor(resources.getColor(R.color.navy_blue_accent))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }

            row.addView(tvKey)
            row.addView(tvValue)
            tableInfo.addView(row)
        }

        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * forceReload = false tries the cache first; true goes straight to the server. The loader
     * stays visible until one path finishes.
     */
    private fun loadConsultancies(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        // Serve from the local cache first
        if (!forceReload) {
            val cached = prefsHelper.getCachedData("consultancies_cache")
            if (!cached.isNullOrEmpty()) {
                try {
                    // The anonymous TypeToken subclass keeps the generic List<Consultancy> type,
                    // which would otherwise be erased before Gson sees it.
                    val type = object : TypeToken<List<Consultancy>>() {}.type
                    val cachedList = Gson().fromJson<List<Consultancy>>(cached, type)
                    consultanciesList.clear()
                    // Newest first: ay strings compare as text, so "2024-25" sorts before
                    // "2023-24"; within one year the higher id comes first, with a null id treated
                    // as 0.
                    consultanciesList.addAll(cachedList.sortedWith(
                        compareByDescending<Consultancy> { it.ay }
                            .thenByDescending { it.id ?: 0 }
                    ))
                    adapter?.notifyDataSetChanged()

                    binding.loader.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false

                    if (consultanciesList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No consultancy records found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                    // Returning here skips the network, so cached data stays on screen until a
                    // refresh or a successful save.
                    return
                } catch (e: Exception) {
                    // A cache that fails to parse falls through to the server request below.
                    e.printStackTrace()
                }
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the code after it resumes on the main
                // thread, where it can touch views.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getConsultancies()
                }

                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val list = response.body()!!
                    // Cleared before the cache write, so the list is already empty if
                    // serialization throws and the catch below takes over.
                    consultanciesList.clear()

                    // Update local cache
                    prefsHelper.saveCachedData("consultancies_cache", Gson().toJson(list))

                    consultanciesList.addAll(list.sortedWith(
                        compareByDescending<Consultancy> { it.ay }
                            .thenByDescending { it.id ?: 0 }
                    ))
                    adapter?.notifyDataSetChanged()

                    if (consultanciesList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No consultancy records found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    // A non-success status or an empty body is handled like a network failure:
                    // fall back to the cache.
                    loadOfflineConsultancies()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                // Reached on any exception, including one thrown by the cache write or the sort
                // above, not only on network errors.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflineConsultancies()
                e.printStackTrace()
            }
        }
    }

    /**
     * Fallback after a failed fetch. It shows cached records with a toast, or an empty list with a
     * connection message when the cache is missing or unreadable.
     */
    private fun loadOfflineConsultancies() {
        val cached = prefsHelper.getCachedData("consultancies_cache")
        if (!cached.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<Consultancy>>() {}.type
                val cachedList = Gson().fromJson<List<Consultancy>>(cached, type)
                consultanciesList.clear()
                consultanciesList.addAll(cachedList.sortedWith(
                    compareByDescending<Consultancy> { it.ay }
                        .thenByDescending { it.id ?: 0 }
                ))
                adapter?.notifyDataSetChanged()
                // Hidden first so that a message left from an earlier failure does not stay on
                // screen over restored data.
                binding.tvEmptyMessage.visibility = View.GONE
                if (consultanciesList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No consultancy records found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }

                // context is nullable here, unlike requireContext.
                Toast.makeText(context, "Loaded offline cached consultancies", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reached when the cache is empty or cannot be parsed; clearing the list means stale rows
        // never sit next to the error text.
        consultanciesList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    /**
     * Reuses a generic form layout, hiding the date, upload and third and fourth fields, so only
     * name, revenue and the academic-year spinner show.
     */
    private fun showAddConsultancyDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val tvFormTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val tietField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)
        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val tietField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)
        
        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3)
        val tilField4 = dialogView.findViewById<TextInputLayout>(R.id.tilField4)
        val tilDate = dialogView.findViewById<View>(R.id.tilDate)
        val layoutUpload = dialogView.findViewById<View>(R.id.layoutUpload)
        
        tilField3.visibility = View.GONE
        tilField4.visibility = View.GONE
        tilDate.visibility = View.GONE
        layoutUpload.visibility = View.GONE

        // Bind Dropdown 1 to Academic Year
        val layoutDropdown1 = dialogView.findViewById<View>(R.id.layoutDropdown1)
        val tvDropdownLabel1 = dialogView.findViewById<TextView>(R.id.tvDropdownLabel1)
        val spinnerDropdown1 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown1)
        
        layoutDropdown1.visibility = View.VISIBLE
        tvDropdownLabel1.text = "Academic Year"

        // With currentYear 2025 the options are "2024-25", "2023-24", "2022-23", "2025-26";
        // substring(2) keeps the last two digits of a four-digit year, and the first entry is the
        // default selection.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val aySuggestions = listOf(
            "${currentYear - 1}-${currentYear.toString().substring(2)}",
            "${currentYear - 2}-${(currentYear - 1).toString().substring(2)}",
            "${currentYear - 3}-${(currentYear - 2).toString().substring(2)}",
            "$currentYear-${(currentYear + 1).toString().substring(2)}"
        )
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, aySuggestions)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerDropdown1.adapter = spinnerAdapter

        tvFormTitle.text = "Add Consultancy Work"
        tilField1.hint = "Name of the Work"
        tilField2.hint = "Revenue (in Lakh Rupees)"

        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val workName = tietField1.text?.toString()?.trim() ?: ""
            val revenueStr = tietField2.text?.toString()?.trim() ?: ""
            // The spinner adapter is built from aySuggestions, so the selected position indexes
            // that same list.
            val selectedAY = aySuggestions[spinnerDropdown1.selectedItemPosition]
            
            tilField1.error = if (workName.isEmpty()) "Work name required" else null
            val revenue = revenueStr.toDoubleOrNull()
            tilField2.error = if (revenue == null || revenue <= 0) "Valid revenue amount is required" else null
            
            // A null error on field 2 implies revenue is non-null and positive, which the
            // assertion below relies on.
            if (tilField1.error == null && tilField2.error == null) {
                val newCons = Consultancy(
                    workName = workName,
                    rupees = revenue!!,
                    ay = selectedAY
                )
                // The dialog is passed along so it stays open on failure and is dismissed only
                // after a successful save. Save stays off while the record is on its way.
                it.isEnabled = false
                saveConsultancyRecord(newCons, dialog)
            }
        }
        dialog.show()
    }

    private fun saveConsultancyRecord(consultancy: Consultancy, dialog: AlertDialog) {
        // This scope is not tied to the view lifecycle, so the request keeps running after the
        // user leaves; the _binding checks below guard the UI work.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createConsultancy(consultancy)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Consultancy logged successfully!", Toast.LENGTH_SHORT).show()
                    // A forced reload fetches the full list, including the new record, from the
                    // server and refreshes the cache before the form closes.
                    loadConsultancies(forceReload = true)
                    dialog.dismiss()
                } else {
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // Save is enabled again so the user can correct the input and retry in the
                    // same dialog.
                    dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                }
            } catch (e: Exception) {
                if (_binding == null) return@launch
                Toast.makeText(requireContext(), "Network error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; the coroutines in this class test this field to
        // tell whether the view is still there.
        _binding = null
    }
}
