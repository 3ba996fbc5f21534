/*
 * Lists startup records and lets the user add one through a form dialog. Records come from the
 * profile cached on MainActivity when it has one, otherwise from the server. A successful server
 * reply is also saved to preferences under "startups_cache", and loadOfflineStartups reads that
 * copy back when the request fails. Every load path sorts the records, refills the shared
 * startupsList and notifies the adapter. The dialog stores a picked file's Uri through the picker
 * callback, and saving posts the record, asks the activity to reload its profile and refetches the
 * list.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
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
import com.aldetix.mitsfaculty.data.model.Startup
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.util.FileUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws outside that window; the
     * coroutines check _binding to tell whether the view still exists.
     */
    private var _binding: FragmentListLayoutBinding? = null
    private val binding get() = _binding!!

    /**
     * Loaders clear and refill this same list, then notify the adapter it was given to in
     * setupRecyclerView.
     */
    private val startupsList = mutableListOf<Startup>()
    private var adapter: GenericAdapter<Startup>? = null
    private lateinit var prefsHelper: PrefsHelper
    /**
     * Reset each time the add dialog opens, so a file picked for an earlier form is never attached
     * to a new record.
     */
    private var attachedFileUri: Uri? = null
    /**
     * These point into the most recently opened dialog, so the picker callback can update that
     * dialog's label and tick icon.
     */
    private var tvFileNameRef: TextView? = null
    private var ivCheckRef: ImageView? = null

    /**
     * The launcher is registered as a property initializer, which runs while the fragment is being
     * constructed, before it is created. A cancelled picker returns null and leaves any earlier
     * choice in place. If the fragment has no context, the Uri is still stored but the label is
     * not updated.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            attachedFileUri = uri
            context?.let { ctx ->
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
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prefsHelper is lateinit, so it must be assigned here before loadStartups or the dialog
        // can read or write the cache.
        prefsHelper = PrefsHelper.getInstance(requireContext())
        
        setupRecyclerView()
        binding.fabAdd.setOnClickListener { showAddStartupDialog() }
        // Pull-to-refresh passes forceReload so it skips the activity's cached profile and always
        // goes to the server.
        binding.swipeRefreshLayout.setOnRefreshListener { loadStartups(forceReload = true) }
        
        loadStartups()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Binds one card per record. For example, fundingAmount 12.5 shows as "Funding Secured:
        // INR 12.5 Lakhs" under the registration number and status.
        adapter = GenericAdapter(startupsList, R.layout.item_card) { view, st, _ ->
            val tvTitle = view.findViewById<TextView>(R.id.tvCardTitle)
            val tvSubtitle = view.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvDate = view.findViewById<TextView>(R.id.tvCardDate)
            val proofBadge = view.findViewById<View>(R.id.layoutProofBadge)

            tvTitle.text = st.name
            tvSubtitle.text = "Reg No: ${st.registrationNumber} | Status: ${st.status}\nFunding Secured: INR ${st.fundingAmount} Lakhs"
            tvDate.text = "Incorporated: ${st.fundingDate}"
            
            // Rows are recycled, so both branches must set the badge. A null or empty proof hides
            // it.
            if (!st.proof.isNullOrEmpty()) {
                proofBadge.visibility = View.VISIBLE
            } else {
                proofBadge.visibility = View.GONE
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun loadStartups(forceReload: Boolean = false) {
        // The loader is shown and any old empty message is hidden before either the cached or the
        // network path runs.
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        // Instantly use cached profile data if available (except user-forced PULL TO REFRESH)
        if (!forceReload) {
            // If the host is not MainActivity or its profile has no startups yet, cached is null
            // and the network path runs. A cached empty list still returns early and shows the
            // empty message.
            val activity = activity as? com.aldetix.mitsfaculty.ui.main.MainActivity
            val cached = activity?.cachedCompleteProfile?.startups
            if (cached != null) {
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                startupsList.clear()
                // Sorts newest first. Dates in yyyy-MM-dd form compare correctly as text, so
                // "2025-02-10" comes before "2024-05-18". On equal dates the higher id comes
                // first, and a null id counts as 0.
                val sortedList = cached.sortedWith(compareByDescending<Startup> { it.fundingDate }.thenByDescending { it.id ?: 0 })
                startupsList.addAll(sortedList)
                adapter?.notifyDataSetChanged()
                if (startupsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No startup records found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                return
            }
        }

        // The request goes out on pull-to-refresh, or when the activity holds no cached profile.
        // It is tied to the view: leaving the screen cancels it.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getStartups()
                }
                // The loader and refresh spinner are stopped before branching, so both the success
                // and the error branch start from a settled screen.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                // Success needs a 2xx status and a body. Any other reply falls back to the cached
                // copy, just like an exception does.
                if (response.isSuccessful && response.body() != null) {
                    startupsList.clear()
                    val list = response.body()!!
                    // Save cache
                    prefsHelper.saveCachedData("startups_cache", Gson().toJson(list))

                    val sortedList = list.sortedWith(compareByDescending<Startup> { it.fundingDate }.thenByDescending { it.id ?: 0 })
                    startupsList.addAll(sortedList)
                    adapter?.notifyDataSetChanged()

                    if (startupsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No startup records found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    loadOfflineStartups()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflineStartups()
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the list from the JSON that the last successful fetch saved. It shows "Loaded
     * offline cached startups" when that works. It shows the connection-failed message when there
     * is no cache or the cache cannot be parsed.
     */
    private fun loadOfflineStartups() {
        val cachedJson = prefsHelper.getCachedData("startups_cache")
        if (!cachedJson.isNullOrEmpty()) {
            try {
                // A TypeToken carries the generic List<Startup> type to Gson, which a plain class
                // literal cannot do because of type erasure.
                val listType = object : com.google.gson.reflect.TypeToken<List<Startup>>() {}.type
                val cachedList: List<Startup> = Gson().fromJson(cachedJson, listType)
                startupsList.clear()
                val sorted = cachedList.sortedWith(compareByDescending<Startup> { it.fundingDate }.thenByDescending { it.id ?: 0 })
                startupsList.addAll(sorted)
                adapter?.notifyDataSetChanged()
                binding.tvEmptyMessage.visibility = View.GONE
                if (startupsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No startup records found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                Toast.makeText(context, "Loaded offline cached startups", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                // A parse failure falls through to the code below, so stale rows are cleared
                // rather than left on screen.
                e.printStackTrace()
            }
        }
        startupsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun loadMockStartups() {
        startupsList.clear()
        startupsList.add(Startup(1, "AldeTix Analytics Private Limited", "U72900MP2025PTC1234", "2025-02-10", 12.5, "Incubated", "proof"))
        startupsList.add(Startup(2, "MITS Smart AgriTech Solutions", "U73100MP2024PTC5678", "2024-05-18", 25.0, "Operational", ""))
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    /**
     * Builds a fresh dialog from the shared generic form layout on each call. Fields the startup
     * form does not need, such as tilField4, are hidden.
     */
    private fun showAddStartupDialog() {
        attachedFileUri = null
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val tietField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)
        
        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val tietField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)
        
        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3)
        val tietField3 = dialogView.findViewById<TextInputEditText>(R.id.tietField3)
        
        dialogView.findViewById<View>(R.id.tilField4).visibility = View.GONE

        val layoutDropdown1 = dialogView.findViewById<View>(R.id.layoutDropdown1)
        val tvDropdownLabel1 = dialogView.findViewById<TextView>(R.id.tvDropdownLabel1)
        val spinnerDropdown1 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown1)

        layoutDropdown1.visibility = View.VISIBLE
        tvDropdownLabel1.text = "Startup Incubation Status"
        // The spinner's positions follow this list, and the save handler reads the status back by
        // index from the same list.
        val items = listOf("Incubated", "Operational", "Exited")
        val adapterSpinner = ArrayAdapter(requireContext(), R.layout.spinner_item, items)
        adapterSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerDropdown1.adapter = adapterSpinner

        val tietDate = dialogView.findViewById<TextInputEditText>(R.id.tietDate)
        val tilDate = dialogView.findViewById<TextInputLayout>(R.id.tilDate)
        val btnUpload = dialogView.findViewById<Button>(R.id.btnChooseFile)
        tvFileNameRef = dialogView.findViewById(R.id.tvAttachedFileName)
        ivCheckRef = dialogView.findViewById(R.id.ivUploadCheck)

        tvTitle.text = "Add Startup Initiative"
        tilField1.hint = "Startup Company Name"
        tilField2.hint = "Company Registration Number (CIN)"
        tilField3.hint = "Funding Amount Secured (in Lakhs)"

        tietDate.setOnClickListener {
            // The picker opens with today selected. Its selection is midnight UTC in milliseconds.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Registration Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener {
                // The date is formatted in UTC to match the picker's value. In a zone such as
                // UTC-5, 2025-02-10 00:00 UTC would otherwise format as 2025-02-09.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietDate.setText(sdf.format(Date(it)))
                tilDate.error = null
            }
            picker.show(parentFragmentManager, "STARTUP_DATE")
        }

        btnUpload.setOnClickListener { filePickerLauncher.launch("*/*") }
        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }

        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val name = tietField1.text?.toString()?.trim() ?: ""
            val reg = tietField2.text?.toString()?.trim() ?: ""
            val fundingStr = tietField3.text?.toString()?.trim() ?: ""
            val status = items[spinnerDropdown1.selectedItemPosition]
            val date = tietDate.text?.toString()?.trim() ?: ""

            // Every field is checked before returning, so all errors appear at once and valid
            // fields have old errors cleared.
            var isValid = true
            if (name.isEmpty()) { tilField1.error = "Startup Name is required"; isValid = false } else { tilField1.error = null }
            if (reg.isEmpty()) { tilField2.error = "Registration number is required"; isValid = false } else { tilField2.error = null }
            val funding = fundingStr.toDoubleOrNull()
            // Input that does not parse as a Double, such as "12,5", marks the field, and so does
            // a negative value.
            if (funding == null || funding < 0) { tilField3.error = "Enter a valid positive number"; isValid = false } else { tilField3.error = null }
            if (date.isEmpty()) { tilDate.error = "Incorporation Date is required"; isValid = false } else { tilDate.error = null }

            if (isValid) {
                // The file is encoded only after validation passes. Proof stays null when nothing
                // is attached.
                val b64Proof = attachedFileUri?.let { FileUtils.getBase64DataUrlFromUri(requireContext(), it) }
                // Funding is non-null once isValid holds, so the ?: 0.0 only satisfies the type.
                val newStartup = Startup(
                    name = name,
                    registrationNumber = reg,
                    fundingDate = date,
                    fundingAmount = funding ?: 0.0,
                    status = status,
                    proof = b64Proof
                )
                // Save stays off while the record is on its way.
                it.isEnabled = false
                saveStartupRecord(newStartup, dialog)
            }
        }
        dialog.show()
    }

    /**
     * Posts one record. On success it shows a toast, asks MainActivity to reload its profile,
     * refetches the list and dismisses the dialog. On a rejected reply or an exception it
     * re-enables Save, found through the dialog's own views.
     */
    private fun saveStartupRecord(startup: Startup, dialog: AlertDialog) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createStartup(startup)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Startup logged successfully!", Toast.LENGTH_SHORT).show()
                    (activity as? com.aldetix.mitsfaculty.ui.main.MainActivity)?.reloadCompleteProfile()
                    // forceReload skips the activity's cached profile, which may still lack the
                    // new record, and fetches the list from the server.
                    loadStartups(forceReload = true)
                    dialog.dismiss()
                } else {
                    // Nothing was stored, so the form stays open with its entries for another try.
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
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

    /**
     * Clearing the binding here is what the _binding null checks in the coroutines rely on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
