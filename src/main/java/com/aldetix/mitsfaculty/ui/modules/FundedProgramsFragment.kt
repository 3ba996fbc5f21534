/*
 * Lists funded programs from a local JSON cache or the server, shows a detail dialog for each one,
 * and lets the user submit a new one through a form dialog. onViewCreated wires up the list, the
 * add button and pull-to-refresh, then calls loadPrograms. That method shows the cached list when
 * one exists and otherwise fetches from the server, falling back to loadOfflinePrograms when the
 * fetch fails. Every read path sorts newest first and refills the single programsList that the
 * adapter was given. The form keeps its picked file in attachedFileUri through filePickerLauncher,
 * and a valid save posts the record and then forces a network reload.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.FundedProgram
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.util.FileDownloader
import com.aldetix.mitsfaculty.util.FileUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FundedProgramsFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView. Code that may run after the view is
     * gone checks this field rather than binding.
     */
    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated. Both load methods read and write the cache through it, so neither may
     * run before that point.
     */
    private lateinit var prefsHelper: PrefsHelper
    /**
     * Cleared and refilled in place and never reassigned. The instance handed to GenericAdapter in
     * setupRecyclerView stays the one that every load changes before calling notifyDataSetChanged.
     */
    private val programsList = mutableListOf<FundedProgram>()
    private var adapter: GenericAdapter<FundedProgram>? = null

    /**
     * Content URI chosen for the current add form. showAddProgramDialog clears it on each open, so
     * a file picked for an earlier form is not attached to the next record.
     */
    private var attachedFileUri: Uri? = null
    /**
     * Point at the views of the most recently opened add form, so the picker result updates that
     * dialog's file label and check icon.
     */
    private var tvFileNameRef: TextView? = null
    private var ivCheckRef: ImageView? = null

    /**
     * Registered in a property initializer, which runs when the fragment is constructed and so
     * meets the rule that result launchers be registered before the fragment starts. GetContent
     * yields null when the user backs out, and in that case the earlier choice is kept.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            attachedFileUri = uri
            // Skipped when the fragment has no context; the URI is still kept.
            context?.let { ctx ->
                val fileName = FileUtils.getFileName(ctx, uri)
                tvFileNameRef?.text = fileName
                tvFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
                ivCheckRef?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before loadPrograms below, which reads the cache through prefsHelper.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        setupRecyclerView()

        binding.fabAdd.setOnClickListener {
            showAddProgramDialog()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadPrograms(isManualPullToRefresh = true)
        }

        // The initial load passes no flag, so a stored cache is shown without contacting the
        // server.
        loadPrograms()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The binder runs for each bound row and also installs the click listener that opens that
        // row's details.
        adapter = GenericAdapter(programsList, R.layout.item_card) { view, item, position ->
            val tvCardTitle = view.findViewById<TextView>(R.id.tvCardTitle)
            val tvCardSubtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvCardDate = view.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = view.findViewById<View>(R.id.layoutProofBadge)

            tvCardTitle.text = item.title
            // A missing grant number shows as N/A. fund is printed as the Double it holds, so 5.0
            // appears as INR 5.0 Lakhs.
            tvCardSubtitle.text = "Agency: ${item.fundingAgency}\nFund: INR ${item.fund} Lakhs | Grant: ${item.grantNumber ?: "N/A"}"
            tvCardDate.text = "From: ${item.fromDate} to ${item.toDate}"

            // Show the proof badge only when an attachment exists
            val hasAttachment = !item.proofImage.isNullOrEmpty()
            layoutProofBadge.visibility = if (hasAttachment) View.VISIBLE else View.GONE

            view.setOnClickListener {
                showDetailPopup(item)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Builds a fresh dialog on each tap and adds one table row per entry of details. The download
     * button is only made visible when the record carries proof data.
     */
    private fun showDetailPopup(item: FundedProgram) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_record_detail, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val tvDetailTitle = dialogView.findViewById<TextView>(R.id.tvDetailTitle)
        val tableInfo = dialogView.findViewById<TableLayout>(R.id.tableInfo)
        val btnDownloadProof = dialogView.findViewById<Button>(R.id.btnDownloadProof)
        val btnDetailClose = dialogView.findViewById<Button>(R.id.btnDetailClose)

        tvDetailTitle.text = "Funded Program Details"

        // linkedMapOf keeps insertion order, so the table rows appear in exactly the order of the
        // assignments below.
        val details = linkedMapOf<String, String>()
        details["Title"] = item.title
        details["Funding Agency"] = item.fundingAgency
        details["From Date"] = item.fromDate
        details["To Date"] = item.toDate
        details["Amount"] = "INR ${item.fund} Lakhs"
        details["Grant/File Number"] = item.grantNumber ?: "N/A"
        details["Coordinator"] = item.coordinatorName ?: "Coordinator"
        details["Co-coordinator"] = item.cocoordinatorName ?: "N/A"
        details["Academic Year"] = item.ay ?: "N/A"
        // verified is compared with true, so both false and null display No.
        details["Verified"] = if (item.verified == true) "Yes" else "No"

        for ((key, value) in details) {
            val row = TableRow(requireContext())
            row.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            // setPadding takes pixels, so these gaps do not scale with screen density.
            row.setPadding(0, 4, 0, 4)

            val tvKey = TextView(requireContext())
            tvKey.text = "$key: "
            tvKey.setTextColor(tvKey.resources.getColor(R.color.navy_blue_secondary))
            tvKey.textSize = 14f
            tvKey.setTypeface(null, Typeface.BOLD)
            tvKey.setPadding(0, 0, 8, 0)

            val tvValue = TextView(requireContext())
            tvValue.text = value
            tvValue.setTextColor(tvValue.resources.getColor(R.color.navy_blue_accent))
            tvValue.textSize = 14f

            row.addView(tvKey)
            row.addView(tvValue)
            tableInfo.addView(row)
        }

        if (!item.proofImage.isNullOrEmpty()) {
            btnDownloadProof.visibility = View.VISIBLE
            btnDownloadProof.setOnClickListener {
                // Falls back to the current time in milliseconds when the record has no id; for
                // example, id 42 gives Proof_Program_42.pdf.
                val fileName = "Proof_Program_${item.id ?: System.currentTimeMillis()}.pdf"
                FileDownloader.downloadFile(requireContext(), item.proofImage, fileName)
            }
        }

        btnDetailClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * When isManualPullToRefresh is false, a readable non-empty cache is shown and the method
     * returns without a network call. Pull-to-refresh and a successful save pass true to go
     * straight to the server.
     */
    private fun loadPrograms(isManualPullToRefresh: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        // Hidden up front so an old empty or error message does not stay over the new results.
        binding.tvEmptyMessage.visibility = View.GONE

        if (!isManualPullToRefresh) {
            val cachedJson = prefsHelper.getCachedData("funded_programs_cache")
            if (!cachedJson.isNullOrEmpty()) {
                try {
                    val type = object : TypeToken<List<FundedProgram>>() {}.type
                    val cachedList: List<FundedProgram> = Gson().fromJson(cachedJson, type)
                    programsList.clear()
                    // Sorts descending by the fromDate string, then by id with null treated as 0.
                    // For yyyy-MM-dd strings this puts the newest first, so 2024-07-01 comes
                    // before 2023-12-15. On equal dates, id 9 comes before id 3, and a null id
                    // comes after both.
                    programsList.addAll(cachedList.sortedWith(compareByDescending<FundedProgram> { it.fromDate }.thenByDescending { it.id ?: 0 }))
                    adapter?.notifyDataSetChanged()
                    binding.loader.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (programsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No funded programs found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The request runs on IO, and the list and views are updated back on Main. It is tied to
        // the view: leaving the screen cancels it.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // Any exception thrown here, including the cancellation raised when the view
                    // is destroyed, lands in the catch block below.
                    ApiClient.getService(requireContext()).getFundedPrograms()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // A non-2xx status and an empty body both fall back to the cache instead of
                // showing an empty list.
                if (response.isSuccessful && response.body() != null) {
                    programsList.clear()
                    // The non-null assertion relies on the body check in the condition above.
                    val list = response.body()!!
                    
                    // Cache the fetched list as JSON
                    // The raw server list is cached unsorted. Every read path sorts it again.
                    prefsHelper.saveCachedData("funded_programs_cache", Gson().toJson(list))

                    programsList.addAll(list.sortedWith(compareByDescending<FundedProgram> { it.fromDate }.thenByDescending { it.id ?: 0 }))
                    adapter?.notifyDataSetChanged()
                    if (programsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No funded programs found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    // Shows the cache with a toast, or a connection-failure message when there is
                    // no usable cache.
                    loadOfflinePrograms()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflinePrograms()
                e.printStackTrace()
            }
        }
    }

    /**
     * Called after a failed or rejected fetch. A readable cache replaces the list, sorted the same
     * way as in loadPrograms. Otherwise the list is emptied and a failure message is shown, so old
     * rows never remain under that message.
     */
    private fun loadOfflinePrograms() {
        val cachedJson = prefsHelper.getCachedData("funded_programs_cache")
        if (!cachedJson.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<FundedProgram>>() {}.type
                val cachedList: List<FundedProgram> = Gson().fromJson(cachedJson, type)
                programsList.clear()
                programsList.addAll(cachedList.sortedWith(compareByDescending<FundedProgram> { it.fromDate }.thenByDescending { it.id ?: 0 }))
                adapter?.notifyDataSetChanged()
                // Hidden first, then shown again below only if the cached list turns out to be
                // empty.
                binding.tvEmptyMessage.visibility = View.GONE
                if (programsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No funded programs found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                // Shown on every fallback to the cache, including after pull-to-refresh or a save
                // when the server cannot be reached.
                Toast.makeText(context, "Loaded offline cached funded programs", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached when the cache is missing, empty or unparseable.
        programsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun showAddProgramDialog() {
        // Reset before the dialog is built, so the file state matches a fresh form.
        attachedFileUri = null
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        val tvFormTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val tietField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)

        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val tietField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)

        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3) // Amount
        val tietField3 = dialogView.findViewById<TextInputEditText>(R.id.tietField3)

        val tilField4 = dialogView.findViewById<TextInputLayout>(R.id.tilField4) // Grant Number
        val tietField4 = dialogView.findViewById<TextInputEditText>(R.id.tietField4)

        val tilStartDate = dialogView.findViewById<TextInputLayout>(R.id.tilStartDate) // From date
        val tietStartDate = dialogView.findViewById<TextInputEditText>(R.id.tietStartDate)

        val tietEndDate = dialogView.findViewById<TextInputEditText>(R.id.tietDate) // To date
        val tilEndDate = dialogView.findViewById<TextInputLayout>(R.id.tilDate)

        val btnChooseFile = dialogView.findViewById<Button>(R.id.btnChooseFile)

        // The shared form layout serves several record types. This one shows the amount, grant and
        // start-date fields and hides the dropdown.
        tilField3.visibility = View.VISIBLE
        tilField4.visibility = View.VISIBLE
        dialogView.findViewById<View>(R.id.layoutDropdown1).visibility = View.GONE
        tilStartDate.visibility = View.VISIBLE
        // Rebound on every open, replacing the references to views of any earlier form dialog.
        tvFileNameRef = dialogView.findViewById(R.id.tvAttachedFileName)
        ivCheckRef = dialogView.findViewById(R.id.ivUploadCheck)

        tvFormTitle.text = "Add Funded Program"
        tilField1.hint = "Program Title"
        tilField2.hint = "Funding Agency"
        tilField3.hint = "Sanctioned Amount (in Lakhs)"
        tilField4.hint = "Grant/File Number"

        tietStartDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Start Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener {
                // The picker returns midnight UTC of the chosen day in milliseconds. Formatting in
                // UTC keeps that day, so 1704067200000 becomes 2024-01-01, whereas a local zone
                // west of UTC would print the previous day.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietStartDate.setText(sdf.format(Date(it)))
                // Clears a required-date error left over from an earlier save attempt.
                tilStartDate.error = null
            }
            picker.show(parentFragmentManager, "START_DATE")
        }

        tietEndDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select End Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietEndDate.setText(sdf.format(Date(it)))
                tilEndDate.error = null
            }
            picker.show(parentFragmentManager, "END_DATE")
        }

        btnChooseFile.setOnClickListener {
            filePickerLauncher.launch("*/*")
        }

        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val title = tietField1.text?.toString()?.trim() ?: ""
            val fundingAgency = tietField2.text?.toString()?.trim() ?: ""
            val fundText = tietField3.text?.toString()?.trim() ?: ""
            val grantNumber = tietField4.text?.toString()?.trim() ?: ""
            val fromDate = tietStartDate.text?.toString()?.trim() ?: ""
            val toDate = tietEndDate.text?.toString()?.trim() ?: ""

            // Every field is checked before deciding, so all errors show at once instead of one
            // per tap. The grant number is the only field with no check.
            var isValid = true
            if (title.isEmpty()) {
                tilField1.error = "Title required"
                isValid = false
            } else {
                tilField1.error = null
            }
            if (fundingAgency.isEmpty()) {
                tilField2.error = "Funding agency required"
                isValid = false
            } else {
                tilField2.error = null
            }
            // Accepts any positive decimal, such as 12.5. Blank text, 0, -3 and non-numeric text
            // all fail.
            val fundAmt = fundText.toDoubleOrNull()
            if (fundAmt == null || fundAmt <= 0) {
                tilField3.error = "Valid fund amount is required"
                isValid = false
            } else {
                tilField3.error = null
            }
            if (fromDate.isEmpty()) {
                tilStartDate.error = "Start date required"
                isValid = false
            } else {
                tilStartDate.error = null
            }
            if (toDate.isEmpty()) {
                tilEndDate.error = "End date required"
                isValid = false
            } else {
                tilEndDate.error = null
            }

            if (isValid) {
                var attachedFileBase64: String? = null
                if (attachedFileUri != null) {
                    // The whole picked file is turned into a base64 data URL string and sent
                    // inside the record as proofImage. Without a pick, proofImage stays null.
                    attachedFileBase64 = FileUtils.getBase64DataUrlFromUri(requireContext(), attachedFileUri!!)
                }

                // fundAmt is non-null here because validation passed, so the 0.0 fallback is not
                // reached. A blank grant number is sent as null, which the list and detail views
                // show as N/A.
                val newProgram = FundedProgram(
                    title = title,
                    fundingAgency = fundingAgency,
                    fromDate = fromDate,
                    toDate = toDate,
                    fund = fundAmt ?: 0.0,
                    grantNumber = grantNumber.takeIf { it.isNotEmpty() },
                    proofImage = attachedFileBase64
                )
                // Save stays off while the record is on its way.
                it.isEnabled = false
                saveProgramRecord(newProgram, dialog)
            }
        }

        dialog.show()
    }

    /**
     * The dialog is dismissed only on success. On a server rejection or network error it stays
     * open with the entries intact and Save on again, so the user can retry.
     */
    private fun saveProgramRecord(record: FundedProgram, dialog: AlertDialog) {
        // This scope is not tied to the fragment lifecycle and keeps running after the view is
        // gone. The _binding checks below are what stop it from touching views then.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The record, including any base64 proof, is sent on the IO dispatcher.
                    ApiClient.getService(requireContext()).createFundedProgram(record)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Program logged successfully!", Toast.LENGTH_SHORT).show()
                    // Passing true skips the cache, so the list is fetched again from the server
                    // and the cache is rewritten with the new entry included.
                    loadPrograms(isManualPullToRefresh = true)
                    dialog.dismiss()
                } else {
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // Looked up through the dialog because the click handler's button reference is
                    // not in scope here.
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
        // Cleared after super, so later checks of _binding see the view as gone and binding can no
        // longer hand out destroyed views.
        _binding = null
    }
}
