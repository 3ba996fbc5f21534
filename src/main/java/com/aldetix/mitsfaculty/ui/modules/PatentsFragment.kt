/*
 * Shows the signed-in faculty member's patents in a list and lets them register a new one through
 * a form dialog. Loading first tries the profile already held by MainActivity, then the server,
 * then a JSON copy kept in PrefsHelper under "patents_cache", which each successful server fetch
 * rewrites. Every load path clears and refills the one patentsList given to the adapter and then
 * notifies it. The add dialog collects text fields, three dropdowns, a date and an optional file
 * from the picker launcher, then posts the record; on success it reloads the main profile and
 * forces a fresh server fetch.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Publication
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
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

class PatentsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, which is why the coroutine paths test _binding before touching views.
     */
    private var _binding: FragmentListLayoutBinding? = null
    private val binding get() = _binding!!
    private var adapter: GenericAdapter<Publication>? = null
    /**
     * This is the list handed to the adapter in setupRecyclerView; the loaders clear and refill
     * this same instance rather than assigning a new one, then call notifyDataSetChanged.
     */
    private val patentsList = mutableListOf<Publication>()
    private lateinit var prefsHelper: PrefsHelper

    /**
     * Cleared each time the add dialog opens and set by the picker callback, so only a file chosen
     * for the open dialog is sent with the record.
     */
    private var attachedFileUri: Uri? = null
    /**
     * Point into the currently open dialog so the picker callback, which is registered once per
     * fragment, can mark the file as attached; showAddPatentDialog reassigns them for each new
     * dialog.
     */
    private var tvFileNameRef: TextView? = null
    private var ivCheckRef: ImageView? = null

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val filePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            attachedFileUri = uri
            // The uri is already stored above, so a missing context only skips the label update,
            // not the attachment.
            val ctx = context ?: return@registerForActivityResult
            val fileName = FileUtils.getFileName(ctx, uri)
            tvFileNameRef?.text = fileName
            tvFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
            ivCheckRef?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prefsHelper must be set before loadPatents runs, since both the server path and the
        // offline fallback read or write the cache through it.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        setupRecyclerView()
        
        binding.fabAdd.setOnClickListener {
            showAddPatentDialog()
        }
        // Pull-to-refresh passes forceReload so the cached profile is skipped and the server is
        // asked again.
        binding.swipeRefreshLayout.setOnRefreshListener { loadPatents(forceReload = true) }
        loadPatents()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The binder fills one item_card view per patent; the third argument is not needed here.
        adapter = GenericAdapter(patentsList, R.layout.item_card) { itemView, patent, _ ->
            val tvTitle = itemView.findViewById<TextView>(R.id.tvCardTitle)
            val tvSubtitle = itemView.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvDate = itemView.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = itemView.findViewById<View>(R.id.layoutProofBadge)

            tvTitle.text = patent.title
            // Patents reuse Publication fields: journalOrConference holds the application number
            // and isbnIssn the status, and a null status is shown as "Filed".
            tvSubtitle.text = "Application No: ${patent.journalOrConference}\nStatus: ${patent.isbnIssn ?: "Filed"}"
            tvDate.text = "Filing/Grant Date: ${patent.date}"

            // The proof badge shows only for a non-null, non-empty proof; a record saved without
            // an attachment has a null proof and hides it.
            if (!patent.proof.isNullOrEmpty()) {
                layoutProofBadge.visibility = View.VISIBLE
            } else {
                layoutProofBadge.visibility = View.GONE
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun loadPatents(forceReload: Boolean = false) {
        // Each branch below hides the loader again and stops the refresh spinner.
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        val mainActivity = activity as? MainActivity
        val cachedProfile = mainActivity?.cachedCompleteProfile

        // An empty but non-null patents list in the cached profile still takes this path, so it
        // shows the empty message without contacting the server.
        if (!forceReload && cachedProfile?.patents != null) {
            binding.loader.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false
            patentsList.clear()
            // Sorted newest first by date, then by id; dates written as yyyy-MM-dd order correctly
            // as text, e.g. "2025-02-18" comes before "2024-08-05". A null id counts as 0, so on
            // an equal date it falls below any positive id.
            val local = cachedProfile.patents.sortedWith(compareByDescending<Publication> { item ->
                item.date
            }.thenByDescending { item ->
                item.id ?: 0
            })
            patentsList.addAll(local)
            adapter?.notifyDataSetChanged()

            if (patentsList.isEmpty()) {
                binding.tvEmptyMessage.text = "No patents registered yet."
                binding.tvEmptyMessage.visibility = View.VISIBLE
            }
            return
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The service call runs on the IO dispatcher; the coroutine resumes on the
                    // main thread for the view updates that follow.
                    ApiClient.getService(requireContext()).getPatents()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // Both a successful HTTP status and a non-null body are needed; anything else
                // falls back to the offline cache.
                if (response.isSuccessful && response.body() != null) {
                    patentsList.clear()
                    val remotePatents = response.body()!!
                    // The unsorted server list is stored as JSON under the same key
                    // loadOfflinePatents reads, so the offline fallback shows the last successful
                    // fetch.
                    prefsHelper.saveCachedData("patents_cache", Gson().toJson(remotePatents))
                    val sorted = remotePatents.sortedWith(compareByDescending<Publication> { item ->
                        item.date
                    }.thenByDescending { item ->
                        item.id ?: 0
                    })
                    patentsList.addAll(sorted)
                    adapter?.notifyDataSetChanged()

                    if (patentsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No patents registered yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    loadOfflinePatents()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                // Cancellation from the view's scope also arrives in this catch as an exception,
                // and the _binding check above returns before any view is touched.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflinePatents()
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the last cached server list with a toast; when the cache is missing, blank or fails to
     * parse, it clears the list and shows a connection-failure message instead.
     */
    private fun loadOfflinePatents() {
        val cached = prefsHelper.getCachedData("patents_cache")
        if (!cached.isNullOrEmpty()) {
            try {
                // The anonymous TypeToken subclass keeps the generic List<Publication> type, so
                // Gson builds Publication objects rather than plain maps.
                val type = object : TypeToken<List<Publication>>() {}.type
                val cachedPatents: List<Publication> = Gson().fromJson(cached, type)
                patentsList.clear()
                patentsList.addAll(cachedPatents.sortedWith(compareByDescending<Publication> { item ->
                    item.date
                }.thenByDescending { item ->
                    item.id ?: 0
                }))
                adapter?.notifyDataSetChanged()
                // Hides any message an earlier failure left behind, then shows the empty text
                // again only when the cached list has no entries.
                binding.tvEmptyMessage.visibility = View.GONE
                if (patentsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No patents registered yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                Toast.makeText(context, "Loaded offline cached patents", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If all syncing fails or network is down
        patentsList.clear()
        // The list was emptied just above, so only the failure message shows and no rows from an
        // earlier load remain.
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun loadMockPatents() {
        patentsList.clear()
        patentsList.add(Publication(1, "An Intelligent Smart Grid Load Dispatcher System", "IN20251102941A", "2025-02-18", "Published", "", "Patent", "proof"))
        patentsList.add(Publication(2, "Reflective Solar Cell Array with Variable Tilt", "IN20241103827A", "2024-08-05", "Granted", "", "Patent", ""))
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    private fun showAddPatentDialog() {
        attachedFileUri = null
        // A null root is passed because the AlertDialog supplies the parent once the view is set
        // on it.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvFormTitle)
        val tilField1 = dialogView.findViewById<TextInputLayout>(R.id.tilField1)
        val tietField1 = dialogView.findViewById<TextInputEditText>(R.id.tietField1)

        val tilField2 = dialogView.findViewById<TextInputLayout>(R.id.tilField2)
        val tietField2 = dialogView.findViewById<TextInputEditText>(R.id.tietField2)

        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3)
        val tietField3 = dialogView.findViewById<TextInputEditText>(R.id.tietField3)

        val tilField4 = dialogView.findViewById<TextInputLayout>(R.id.tilField4)
        val tietField4 = dialogView.findViewById<TextInputEditText>(R.id.tietField4)

        // Show all the optional boxes for Patents
        tilField3.visibility = View.VISIBLE
        tilField4.visibility = View.VISIBLE

        // 1. Status Dropdown (Dropdown 1)
        val layoutDropdown1 = dialogView.findViewById<View>(R.id.layoutDropdown1)
        val tvDropdownLabel1 = dialogView.findViewById<TextView>(R.id.tvDropdownLabel1)
        val spinnerDropdown1 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown1)

        layoutDropdown1.visibility = View.VISIBLE
        tvDropdownLabel1.text = "Patent Registration Status"
        // The spinner position indexes straight into this list when saving, so list and adapter
        // share one order; the chosen string is sent as isbnIssn.
        val statusList = listOf("Filed", "Published", "Granted")
        val statusAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, statusList)
        statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerDropdown1.adapter = statusAdapter

        // 2. Patent Type Dropdown (Dropdown 2)
        val layoutDropdown2 = dialogView.findViewById<View>(R.id.layoutDropdown2)
        val tvDropdownLabel2 = dialogView.findViewById<TextView>(R.id.tvDropdownLabel2)
        val spinnerDropdown2 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown2)

        layoutDropdown2.visibility = View.VISIBLE
        tvDropdownLabel2.text = "Patent Type"
        val typeList = listOf("Design Patent", "Utility Patent")
        val typeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, typeList)
        typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerDropdown2.adapter = typeAdapter

        // 3. Affiliation Dropdown (Dropdown 3)
        val layoutDropdown3 = dialogView.findViewById<View>(R.id.layoutDropdown3)
        val tvDropdownLabel3 = dialogView.findViewById<TextView>(R.id.tvDropdownLabel3)
        val spinnerDropdown3 = dialogView.findViewById<Spinner>(R.id.spinnerDropdown3)

        // The Yes or No answer is sent as mitsAffil.
        layoutDropdown3.visibility = View.VISIBLE
        tvDropdownLabel3.text = "Affiliated to Elmbrook College?"
        val affiliationList = listOf("Yes", "No")
        val affiliationAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, affiliationList)
        affiliationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerDropdown3.adapter = affiliationAdapter

        // Date Picker
        val tietDate = dialogView.findViewById<TextInputEditText>(R.id.tietDate)
        val tilDate = dialogView.findViewById<TextInputLayout>(R.id.tilDate)
        tietDate.setOnClickListener {
            // The picker opens on today and reports its selection as milliseconds at UTC midnight.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Filing/Grant Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()

            picker.addOnPositiveButtonClickListener { selection ->
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietDate.setText(format.format(Date(selection)))
                // Clears a "Date is required" error left by an earlier save attempt.
                tilDate.error = null
            }
            picker.show(parentFragmentManager, "PATENT_DATE")
        }

        val btnChooseFile = dialogView.findViewById<Button>(R.id.btnChooseFile)
        // Point the shared references at this dialog's views so a file chosen now is shown in this
        // form.
        tvFileNameRef = dialogView.findViewById(R.id.tvAttachedFileName)
        ivCheckRef = dialogView.findViewById(R.id.ivUploadCheck)

        tvTitle.text = "Register Faculty Patent"
        tilField1.hint = "Patent Title"
        tilField2.hint = "Patent Application / Grant Number"
        tilField3.hint = "Authors (Complete list comma separated)"
        tilField4.hint = "Patent Country"

        btnChooseFile.setOnClickListener { filePickerLauncher.launch("*/*") }
        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }

        val btnSave = dialogView.findViewById<Button>(R.id.btnFormSave)
        btnSave.setOnClickListener {
            val title = tietField1.text?.toString()?.trim() ?: ""
            val appNumber = tietField2.text?.toString()?.trim() ?: ""
            val authors = tietField3.text?.toString()?.trim() ?: ""
            val country = tietField4.text?.toString()?.trim() ?: ""
            // A spinner with items starts at position 0, so an untouched dropdown sends the first
            // entry, e.g. "Filed", "Design Patent" or "Yes".
            val status = statusList[spinnerDropdown1.selectedItemPosition]
            val patentType = typeList[spinnerDropdown2.selectedItemPosition]
            val affiliation = affiliationList[spinnerDropdown3.selectedItemPosition]
            val date = tietDate.text?.toString()?.trim() ?: ""

            // Every field is checked rather than stopping at the first gap, so all empty fields
            // show their errors at once and each filled field clears an earlier error.
            var isValid = true
            if (title.isEmpty()) {
                tilField1.error = "Patent Title is required"
                isValid = false
            } else tilField1.error = null

            if (appNumber.isEmpty()) {
                tilField2.error = "Application number is required"
                isValid = false
            } else tilField2.error = null

            if (authors.isEmpty()) {
                tilField3.error = "Authors list is required"
                isValid = false
            } else tilField3.error = null

            if (country.isEmpty()) {
                tilField4.error = "Country is required"
                isValid = false
            } else tilField4.error = null

            if (date.isEmpty()) {
                tilDate.error = "Date is required"
                isValid = false
            } else tilDate.error = null

            if (isValid) {
                // The file is read and encoded only on a valid save; with nothing picked, proof is
                // null and the card shows no proof badge.
                val base64Doc = attachedFileUri?.let { FileUtils.getBase64DataUrlFromUri(requireContext(), it) }
                val newPatent = Publication(
                    title = title,
                    journalOrConference = appNumber,
                    date = date,
                    isbnIssn = status,
                    type = "Patent",
                    proof = base64Doc,
                    authors = authors,
                    patentType = patentType,
                    patentCountry = country,
                    mitsAffil = affiliation
                )

                // Save stays off while the record is on its way.
                it.isEnabled = false
                // On failure savePatentRecord finds this Save button in the dialog again and
                // re-enables it.
                savePatentRecord(newPatent, dialog)
            }
        }

        dialog.show()
    }

    private fun savePatentRecord(patent: Publication, dialog: AlertDialog) {
        // This scope is a new one on the main thread, not the view's, so leaving the screen does
        // not cancel the request; hence the _binding checks after it returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createPatent(patent)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                // On success the dialog is dismissed only after the reload is started, so a slow
                // reload still shows the loader behind it.
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Patent registered successfully!", Toast.LENGTH_SHORT).show()

                    // Trigger global synchronization
                    (activity as? MainActivity)?.reloadCompleteProfile()
                    // forceReload skips cachedCompleteProfile, so the list comes from the server
                    // rather than from a profile that may not include the new record yet.
                    loadPatents(forceReload = true)
                    dialog.dismiss()
                } else {
                    // Nothing was stored, so the form stays open with its entries for another try.
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // Re-enabled so the user can fix the entries and press Save again in the same
                    // dialog.
                    dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                }
            } catch (e: Exception) {
                if (_binding == null) return@launch
                Toast.makeText(requireContext(), "Network error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                // A thrown error leaves the form open with its entries and Save re-enabled, as a
                // rejected save does.
                dialog.findViewById<Button>(R.id.btnFormSave)?.isEnabled = true
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; coroutines that finish later see the null and
        // skip their view updates.
        _binding = null
    }
}
