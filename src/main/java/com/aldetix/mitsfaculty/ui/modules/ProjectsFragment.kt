/*
 * Shows the faculty member's sponsored research projects in a list and lets them add a new one
 * through a form dialog. The list comes from the project list cached on MainActivity first, then
 * from the server, and last from a JSON copy saved in preferences; each source is sorted the same
 * way before it fills the shared projectsList that the adapter draws from. Pull-to-refresh and a
 * successful save both force the server path. The add dialog checks its fields, can attach a
 * picked file as a Base64 data URL, and sends the record. After that it refreshes both the
 * activity's profile and this list.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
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
import com.aldetix.mitsfaculty.data.model.Project
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.aldetix.mitsfaculty.util.FileUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectsFragment : Fragment() {

    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Throws if used after onDestroyView has cleared _binding, so coroutine code that may finish
     * late checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * The adapter holds this same list object, so the loaders clear and refill it in place and
     * then notify the adapter, rather than assigning a new list.
     */
    private val projectsList = mutableListOf<Project>()
    private var adapter: GenericAdapter<Project>? = null
    /**
     * The file chosen in the currently open add dialog; it is reset each time the dialog opens and
     * read when Save is pressed.
     */
    private var attachedFileUri: Uri? = null
    private lateinit var prefsHelper: PrefsHelper

    // Views of the open dialog updated by the file picker
    private var tvFileNameRef: TextView? = null
    private var ivCheckRef: ImageView? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. GetContent returns null when the picker is cancelled, so a
     * cancel keeps any earlier choice.
     */
    private val filePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            attachedFileUri = uri
            // If the fragment has lost its context, the Uri is still kept but the dialog labels
            // are not updated.
            val context = context ?: return@registerForActivityResult
            val fileName = FileUtils.getFileName(context, uri)
            tvFileNameRef?.text = fileName
            tvFileNameRef?.setTextColor(ContextCompat.getColor(context, R.color.navy_blue_secondary))
            ivCheckRef?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefsHelper = PrefsHelper.getInstance(requireContext())
        setupRecyclerView()
        
        binding.fabAdd.setOnClickListener {
            showAddProjectDialog()
        }
        
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadProjects(forceReload = true)
        }
        
        loadProjects()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = GenericAdapter(projectsList, R.layout.item_card) { itemView, item, _ ->
            val tvTitle = itemView.findViewById<TextView>(R.id.tvCardTitle)
            val tvSubtitle = itemView.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvDate = itemView.findViewById<TextView>(R.id.tvCardDate)
            val layoutProofBadge = itemView.findViewById<View>(R.id.layoutProofBadge)

            tvTitle.text = item.title
            tvSubtitle.text = "Funding Agency: ${item.fundingAgency}\nSanctioned Amount: INR ${item.amountSanctioned} Lakhs | Duration: ${item.durationMonths} Months"
            tvDate.text = "Start Date: ${item.startDate}"
            
            // Rows are recycled, so both branches must set the badge; otherwise a reused row could
            // keep the badge from an earlier project.
            if (!item.proof.isNullOrEmpty()) {
                layoutProofBadge.visibility = View.VISIBLE
            } else {
                layoutProofBadge.visibility = View.GONE
            }
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Without forceReload, a project list already held by MainActivity is shown with no network
     * call. Otherwise, or when that list is null, the server is asked, and any failure falls back
     * to loadOfflineProjects.
     */
    private fun loadProjects(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        // Try loading from cached combined profile in MainActivity (unless forcing live fetch)
        if (!forceReload) {
            val activity = activity as? MainActivity
            // A null activity, profile or projects field falls through to the server, while a
            // cached empty list returns early and shows the empty text.
            val cachedProjects = activity?.cachedCompleteProfile?.projects
            
            if (cachedProjects != null) {
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                projectsList.clear()
                // Newest start date first, ties broken by higher id, with a missing id counted as
                // 0. The picker writes yyyy-MM-dd, and for that form string order matches date
                // order. For example, "2024-03-01" sorts before "2023-11-15".
                val sortedList = cachedProjects.sortedWith(compareByDescending<Project> { it.startDate }.thenByDescending { it.id ?: 0 })
                projectsList.addAll(sortedList)
                adapter?.notifyDataSetChanged()
                
                if (projectsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No sponsored projects found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                return
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The Retrofit-style call runs on the IO dispatcher, and the code resumes on the
                // main thread to touch views.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getProjects()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                // An error status or a missing body both go to the offline copy instead of
                // clearing the list here.
                if (response.isSuccessful && response.body() != null) {
                    val fetchedProjects = response.body()!!
                    projectsList.clear()
                    
                    // Cache new projects list
                    val gson = com.google.gson.Gson()
                    // Stores the unsorted server list under the key that loadOfflineProjects
                    // reads. Each successful fetch overwrites the previous copy.
                    prefsHelper.saveCachedData("projects_cache", gson.toJson(fetchedProjects))
                    
                    val sortedList = fetchedProjects.sortedWith(compareByDescending<Project> { it.startDate }.thenByDescending { it.id ?: 0 })
                    projectsList.addAll(sortedList)
                    adapter?.notifyDataSetChanged()
                    
                    if (projectsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No sponsored projects found."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    loadOfflineProjects()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflineProjects()
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Shows the last list saved under "projects_cache". If that is missing or unparsable, the list
     * is cleared and the connection message is shown instead. A cached empty list shows the
     * empty-list text.
     */
    private fun loadOfflineProjects() {
        val cachedJson = prefsHelper.getCachedData("projects_cache")
        // A null or empty stored value skips parsing and goes straight to the failure message
        // below.
        if (!cachedJson.isNullOrEmpty()) {
            try {
                val gson = com.google.gson.Gson()
                // The TypeToken keeps the generic element type, so Gson builds Project objects
                // rather than plain maps.
                val type = object : com.google.gson.reflect.TypeToken<List<Project>>() {}.type
                val cachedList: List<Project> = gson.fromJson(cachedJson, type)
                projectsList.clear()
                val sortedList = cachedList.sortedWith(compareByDescending<Project> { it.startDate }.thenByDescending { it.id ?: 0 })
                projectsList.addAll(sortedList)
                adapter?.notifyDataSetChanged()
                // Hidden first because a previous load may have left the connection message
                // showing.
                binding.tvEmptyMessage.visibility = View.GONE
                if (projectsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No sponsored projects found."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                // Shown even when the cached list is empty, so the user knows the data is not
                // live.
                Toast.makeText(context, "Loaded offline cached projects", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        // No cache or server fetch failure
        projectsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }
    
    /**
     * Empties the list and hides the empty-list text, leaving a blank list.
     */
    private fun loadMockProjects() {
        projectsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    private fun showAddProjectDialog() {
        // Clears a file picked in an earlier dialog so it is not attached to this new record.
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
        val tilField3 = dialogView.findViewById<TextInputLayout>(R.id.tilField3)
        val tietField3 = dialogView.findViewById<TextInputEditText>(R.id.tietField3)
        val tilField4 = dialogView.findViewById<TextInputLayout>(R.id.tilField4)
        val tietField4 = dialogView.findViewById<TextInputEditText>(R.id.tietField4)
        val layoutDropdown1 = dialogView.findViewById<View>(R.id.layoutDropdown1)
        val tietDate = dialogView.findViewById<TextInputEditText>(R.id.tietDate)
        val tilDate = dialogView.findViewById<TextInputLayout>(R.id.tilDate)
        val btnChooseFile = dialogView.findViewById<Button>(R.id.btnChooseFile)
        // Kept in fields so the file-picker callback, which is registered once for the fragment,
        // can update whichever dialog is open now.
        tvFileNameRef = dialogView.findViewById(R.id.tvAttachedFileName)
        ivCheckRef = dialogView.findViewById(R.id.ivUploadCheck)

        // Configure title and field hints (Title, Agency, Amount, Duration)
        tvFormTitle.text = "Add Research Project"
        tilField1.hint = "Project Title"
        tilField2.hint = "Sponsoring Agency (DST/UGC/MITS/etc)"
        tilField3.hint = "Amount Sanctioned (in INR Lakhs)"
        tilField4.hint = "Project Duration (in Months)"
        // The shared form layout has a dropdown that this form does not use.
        layoutDropdown1.visibility = View.GONE

        tietDate.setOnClickListener {
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Project Start Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()

            datePicker.addOnPositiveButtonClickListener { selection ->
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietDate.setText(sdf.format(Date(selection)))
                tilDate.error = null
            }
            datePicker.show(parentFragmentManager, "PROJECT_DATE")
        }

        btnChooseFile.setOnClickListener {
            filePickerLauncher.launch("*/*")
        }

        dialogView.findViewById<Button>(R.id.btnFormCancel).setOnClickListener {
            dialog.dismiss()
        }

        // Every field is checked even after one fails, so all errors show at once, and an error is
        // cleared once its field is valid.
        dialogView.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val title = tietField1.text?.toString()?.trim() ?: ""
            val agency = tietField2.text?.toString()?.trim() ?: ""
            val amountStr = tietField3.text?.toString()?.trim() ?: ""
            val durationStr = tietField4.text?.toString()?.trim() ?: ""
            val startDate = tietDate.text?.toString()?.trim() ?: ""

            var isValid = true
            if (title.isEmpty()) {
                tilField1.error = "Project title is required"
                isValid = false
            } else {
                tilField1.error = null
            }

            if (agency.isEmpty()) {
                tilField2.error = "Sponsoring agency is required"
                isValid = false
            } else {
                tilField2.error = null
            }

            val amountSanctioned = amountStr.toDoubleOrNull()
            if (amountSanctioned == null || amountSanctioned < 0.0) {
                tilField3.error = "Enter a valid positive amount"
                isValid = false
            } else {
                tilField3.error = null
            }

            // Must be a whole number above zero: "6.5" and "0" both fail.
            val duration = durationStr.toIntOrNull()
            if (duration == null || duration <= 0) {
                tilField4.error = "Enter valid duration in months"
                isValid = false
            } else {
                tilField4.error = null
            }

            if (startDate.isEmpty()) {
                tilDate.error = "Start date is required"
                isValid = false
            } else {
                tilDate.error = null
            }

            if (isValid) {
                val proofData = if (attachedFileUri != null) {
                    // The file is read into a data URL only at save time, so the Uri must still be
                    // readable when Save is pressed.
                    FileUtils.getBase64DataUrlFromUri(requireContext(), attachedFileUri!!)
                } else {
                    null
                }

                val projectEntry = Project(
                    title = title,
                    fundingAgency = agency,
                    amountSanctioned = amountSanctioned ?: 0.0,
                    startDate = startDate,
                    durationMonths = duration ?: 12,
                    proof = proofData
                )
                // The dialog stays open until the request succeeds; Save stays off while the record
                // is on its way.
                it.isEnabled = false
                saveProjectRecord(projectEntry, dialog)
            }
        }

        dialog.show()
    }

    /**
     * The coroutine runs in a new main-thread scope rather than the view's lifecycle scope, so the
     * request is not cancelled when the user leaves the screen.
     */
    private fun saveProjectRecord(project: Project, dialog: AlertDialog) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createProject(project)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Project logged successfully!", Toast.LENGTH_SHORT).show()
                    (activity as? MainActivity)?.reloadCompleteProfile()
                    loadProjects(forceReload = true)
                    dialog.dismiss()
                } else {
                    // Nothing was stored, so the form stays open with its entries for another try.
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // Looked up through the dialog so this re-enables the same Save button the
                    // click handler turned off.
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
     * Clearing the binding lets the destroyed view be released. The _binding checks in the
     * coroutines rely on it being null here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
