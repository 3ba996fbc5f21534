/*
 * Lists attended-event achievement records in a RecyclerView, shows each record's details in a
 * dialog, and lets the user log a new one through a form dialog. Records come from the complete
 * profile MainActivity caches, otherwise from the server, otherwise from a JSON copy saved in
 * preferences. Every path sorts them newest first into the one achievementsList the adapter reads.
 * The form fills its type spinner from types fetched when the view is created, falling back to a
 * built-in list, and posts a new record with an optional file encoded by FileUtils. After a
 * successful post it asks MainActivity to reload its profile and fetches the list again from the
 * server.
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
import androidx.recyclerview.widget.LinearLayoutManager

import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Achievement
import com.aldetix.mitsfaculty.data.model.FacAchType
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentListLayoutBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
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

class EventsAttendedFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * window, and the coroutine callbacks test it before touching views.
     */
    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Non-null accessor for the binding; reading it while _binding is null throws, so use it only
     * while the view exists.
     */
    private val binding get() = _binding!!

    private lateinit var prefsHelper: PrefsHelper
    /**
     * achievementsList is handed to the adapter, and the loaders clear and refill this same
     * instance in place and then call notifyDataSetChanged, so it must not be replaced by a new
     * list.
     */
    private val achievementsList = ArrayList<Achievement>()
    private var adapter: GenericAdapter<Achievement>? = null

    // Dynamic achievement types retrieved from server
    private var dynamicAchievementTypes: List<FacAchType> = emptyList()

    // Attached file state for the active form
    private var attachedFileUri: Uri? = null
    /**
     * These point at the file-name label and check icon of the most recently opened form dialog so
     * the picker callback can update them; each new form reassigns them.
     */
    private var tvFileNameRef: TextView? = null
    private var ivCheckRef: ImageView? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created; every form dialog this fragment opens shares this launcher.
     */
    private val filePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // A null uri, as when the picker is cancelled, leaves any earlier attachment and label
            // unchanged; a chosen uri replaces the attachment that Save will encode.
            attachedFileUri = uri
            // If the fragment is detached, the label and icon are not updated, but attachedFileUri
            // is still kept.
            context?.let { ctx ->
                val name = FileUtils.getFileName(ctx, uri)
                tvFileNameRef?.text = name
                tvFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
                ivCheckRef?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PrefsHelper must be set before any loading, because the network and offline paths write
        // and read its cache.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        // The adapter is created first so that the cache path in loadAchievements, which fills the
        // list synchronously, has an adapter to notify.
        setupRecyclerView()

        binding.fabAdd.setOnClickListener {
            showAddAchievementDialog()
        }

        // Pull to refresh forces a server fetch and bypasses the profile that MainActivity keeps.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadAchievements(true)
        }

        loadAchievements()

        // Fetch dynamic achievement types from server
        loadAchievementTypes()
    }

    /**
     * Fetches the types for the form's spinner. A failure or a null body leaves
     * dynamicAchievementTypes unchanged. A form opened before the response arrives, or after a
     * failure, then offers the built-in types.
     */
    private fun loadAchievementTypes() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getAchievementTypes()
                }
                if (response.isSuccessful && response.body() != null) {
                    dynamicAchievementTypes = response.body()!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Binds each card from its Achievement, using the card layout's title, subtitle, date and
        // proof-badge views.
        adapter = GenericAdapter(achievementsList, R.layout.item_card) { view, item, _ ->
            val titleView: TextView = view.findViewById(R.id.tvCardTitle)
            val subtitleView: TextView = view.findViewById(R.id.tvCardSubtitle)
            val dateView: TextView = view.findViewById(R.id.tvCardDate)
            val proofBadge: View = view.findViewById(R.id.layoutProofBadge)

            // The title falls back from title to the type detail and then to a fixed label.
            titleView.text = item.title ?: item.achvTypeDetail ?: "Achievement/Attended Event"
            subtitleView.text = "Organized By: ${item.organizedBy ?: "N/A"}"
            val start = item.fromDate ?: ""
            val end = item.toDate ?: ""
            // Missing dates become empty strings, so a record with neither date reads "From:  to
            // ".
            dateView.text = "From: $start to $end"

            // The badge shows only when fileproof holds text; null and empty both hide it.
            if (!item.fileproof.isNullOrEmpty()) {
                proofBadge.visibility = View.VISIBLE
            } else {
                proofBadge.visibility = View.GONE
            }

            // Each bind sets a fresh listener that captures the current item, so a recycled card
            // opens the record it now shows.
            view.setOnClickListener {
                showDetailPopup(item)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun showDetailPopup(item: Achievement) {
        // Inflated without a parent because AlertDialog supplies the container through setView.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_record_detail, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()

        val tvDetailTitle: TextView = view.findViewById(R.id.tvDetailTitle)
        val tableInfo: TableLayout = view.findViewById(R.id.tableInfo)
        val btnDownloadProof: Button = view.findViewById(R.id.btnDownloadProof)
        val btnDetailClose: Button = view.findViewById(R.id.btnDetailClose)

        tvDetailTitle.text = "Achievement / Attended Event Details"

        // linkedMapOf keeps insertion order, so the table rows appear exactly as listed. Missing
        // text fields show "N/A". isExternal shows "Yes" only when true; null and false both give
        // "No". A null count shows "0".
        val details = linkedMapOf(
            "Academic Year" to (item.ay ?: "N/A"),
            "Type Details" to (item.achvTypeDetail ?: "N/A"),
            "From Date" to (item.fromDate ?: "N/A"),
            "To Date" to (item.toDate ?: "N/A"),
            "Duration" to (item.duration ?: "N/A"),
            "Organized By" to (item.organizedBy ?: "N/A"),
            "Online/Offline" to (item.onlineOffline ?: "N/A"),
            "Venue" to (item.venue ?: "N/A"),
            "Details" to (item.achievementDetails ?: "N/A"),
            "External Event?" to (if (item.isExternal == true) "Yes" else "No"),
            "Co-participants Count" to (item.coparticipantsCount ?: 0).toString()
        )

        // Each entry becomes one two-column row: a bold label and its value.
        for ((key, value) in details) {
            val row = TableRow(requireContext()).apply {
                layoutParams = TableRow.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // These padding values, like those on the label below, are raw pixels, not dp.
                setPadding(0, 4, 0, 4)
            }

            val tvKey = TextView(requireContext()).apply {
                text = "$key: "
                setTextColor(resources.getColor(R.color.navy_blue_secondary))
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setPadding(0, 0, 8, 0)
            }

            val tvValue = TextView(requireContext()).apply {
                text = value
                setTextColor(resources.getColor(R.color.navy_blue_accent))
                textSize = 14f
            }

            row.addView(tvKey)
            row.addView(tvValue)
            tableInfo.addView(row)
        }

        // The download button is made visible and wired only when the record has a proof.
        if (!item.fileproof.isNullOrEmpty()) {
            btnDownloadProof.visibility = View.VISIBLE
            btnDownloadProof.setOnClickListener {
                // The name uses the record's achvId, or the current time in milliseconds when
                // achvId is null, and always ends in .pdf.
                val fileName = "Proof_Achievement_${item.achvId ?: System.currentTimeMillis()}.pdf"
                FileDownloader.downloadFile(requireContext(), item.fileproof, fileName)
            }
        }

        btnDetailClose.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Fills achievementsList from one of three sources, tried in order. First is the complete
     * profile cached in MainActivity, skipped when forceReload is true. Next is the server, and
     * last is the copy saved in preferences. Each source is sorted the same way before the adapter
     * is notified.
     */
    private fun loadAchievements(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        // Use the complete profile cached in MainActivity unless a reload is forced
        val mainActivity = activity as? MainActivity
        // This path is taken only when the host is MainActivity and its cached profile has a
        // non-null achievements list; an empty list still counts and shows the empty message.
        if (!forceReload && mainActivity?.cachedCompleteProfile?.achievements != null) {
            binding.loader.visibility = View.GONE
            binding.swipeRefreshLayout.isRefreshing = false
            achievementsList.clear()
            // Sorts by fromDate text descending, then by id descending. The pickers write
            // yyyy-MM-dd, whose text order matches date order. For example, "2024-11-20" comes
            // before "2024-05-10". Two records on the same date put the higher id first, and a
            // null fromDate sorts as "" and lands last.
            val sorted = mainActivity.cachedCompleteProfile!!.achievements!!.sortedWith(
                compareByDescending<Achievement> { it.fromDate ?: "" }.thenByDescending { it.id ?: 0 }
            )
            achievementsList.addAll(sorted)
            adapter?.notifyDataSetChanged()
            if (achievementsList.isEmpty()) {
                binding.tvEmptyMessage.text = "No events attended logged yet."
                binding.tvEmptyMessage.visibility = View.VISIBLE
            }
            return
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getAchievements()
                }
                // If the view is destroyed during the request, the scope is cancelled and
                // withContext throws CancellationException, which goes to the catch below instead
                // of reaching these lines.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                if (response.isSuccessful && response.body() != null) {
                    achievementsList.clear()
                    val cachedList = response.body()!!
                    // The server list is stored as JSON under "achievements_cache" before sorting;
                    // loadOfflineAchievements reads the same key back.
                    prefsHelper.saveCachedData("achievements_cache", Gson().toJson(cachedList))

                    val sorted = cachedList.sortedWith(
                        compareByDescending<Achievement> { it.fromDate ?: "" }.thenByDescending { it.id ?: 0 }
                    )
                    achievementsList.addAll(sorted)
                    adapter?.notifyDataSetChanged()
                    if (achievementsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No events attended logged yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    // A non-success response or a null body falls back to the saved copy.
                    loadOfflineAchievements()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                // Any exception, including a network failure, hides both progress indicators and
                // falls back to the saved copy.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflineAchievements()
                e.printStackTrace()
            }
        }
    }

    /**
     * Restores the list from the JSON that loadAchievements saved, and returns early on success. A
     * missing or empty entry, or JSON that fails to parse, falls through to clearing the list and
     * showing the connection-failure message. Callers have already hidden the loader and the
     * refresh indicator.
     */
    private fun loadOfflineAchievements() {
        val cached = prefsHelper.getCachedData("achievements_cache")
        if (!cached.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<Achievement>>() {}.type
                // Parsing through a TypeToken makes Gson build Achievement objects instead of
                // generic maps.
                val list: List<Achievement> = Gson().fromJson(cached, type)
                achievementsList.clear()
                val sorted = list.sortedWith(
                    compareByDescending<Achievement> { it.fromDate ?: "" }.thenByDescending { it.id ?: 0 }
                )
                achievementsList.addAll(sorted)
                adapter?.notifyDataSetChanged()
                // The message is hidden first because an earlier failure may have left the
                // connection error showing.
                binding.tvEmptyMessage.visibility = View.GONE
                if (achievementsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No events attended logged yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                // The toast appears even when the saved list is empty, because any parsed copy
                // counts as offline data.
                Toast.makeText(context, "Loaded offline cached events attended", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // No usable cache: show that the server could not be reached
        achievementsList.clear()
        // The adapter is notified so cards from an earlier load disappear together with the list
        // contents.
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun loadMockAchievements() {
        achievementsList.clear()
        achievementsList.add(
            Achievement(
                1, "WORKSHOP", "AI and Deep Learning Workshop", "2024-25", "Workshop", "2024-05-10", "2024-05-15", "5.0",
                "IIT Madras", "Online", "Online Webex", "Successfully completed 5-day hands-on workshop on neural networks.",
                true, 1, "http://docs.college.example/proof1.pdf"
            )
        )
        achievementsList.add(
            Achievement(
                2, "SEMINAR", "Research Methodologies in Engineering", "2024-25", "Seminar", "2024-11-20", "2024-11-22", "3.0",
                "Example Engineering College", "Offline", "Seminar Hall-1", "National level seminar regarding research proposal drafting.",
                false, 3, "http://docs.college.example/proof2.pdf"
            )
        )
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    /**
     * Builds the add form on the shared dialog_generic_form layout, shows the fields and dropdowns
     * this form uses, validates on Save and passes a new Achievement to saveAchievementRecord.
     */
    private fun showAddAchievementDialog() {
        // Clears any file chosen in an earlier form so it is not sent with this one.
        attachedFileUri = null
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_form, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()

        val tvFormTitle: TextView = view.findViewById(R.id.tvFormTitle)
        val tilField1: TextInputLayout = view.findViewById(R.id.tilField1)
        val tietField1: TextInputEditText = view.findViewById(R.id.tietField1)
        val tilField2: TextInputLayout = view.findViewById(R.id.tilField2)
        val tietField2: TextInputEditText = view.findViewById(R.id.tietField2)
        val tilField3: TextInputLayout = view.findViewById(R.id.tilField3)
        val tietField3: TextInputEditText = view.findViewById(R.id.tietField3)
        val tilField4: TextInputLayout = view.findViewById(R.id.tilField4)
        val tietField4: TextInputEditText = view.findViewById(R.id.tietField4)
        // Venue and duration use fields 3 and 4, which this form makes visible.
        tilField3.visibility = View.VISIBLE
        tilField4.visibility = View.VISIBLE

        val layoutDropdown1: View = view.findViewById(R.id.layoutDropdown1)
        val tvDropdownLabel1: TextView = view.findViewById(R.id.tvDropdownLabel1)
        val spinner1: Spinner = view.findViewById(R.id.spinnerDropdown1)
        layoutDropdown1.visibility = View.VISIBLE
        tvDropdownLabel1.text = "Achievement Type"
        
        // Builds two parallel lists indexed by spinner position: labels to show and ids to send.
        // Server types supply labels from achievementDetail and ids from achvId; otherwise the
        // built-in pair is used. For example, position 2 shows "Conference Participation" and
        // sends "CONFERENCE PARTICIPATIONS". Both lists must keep the same length and order.
        val (typesLabelList, typesIdList) = if (dynamicAchievementTypes.isNotEmpty()) {
            dynamicAchievementTypes.map { it.achievementDetail } to dynamicAchievementTypes.map { it.achvId }
        } else {
            val hardCodedLabels = listOf(
                "Workshop",
                "FDP",
                "Conference Participation",
                "NPTEL Swaym",
                "Training",
                "Webinar",
                "Short Course",
                "Awards",
                "Resource Person"
            )
            val hardCodedIds = listOf(
                "WORKSHOP",
                "FDP",
                "CONFERENCE PARTICIPATIONS",
                "NPTEL",
                "TRAINING",
                "WEBINAR",
                "SHORT-COURSE",
                "AWARDS",
                "RES-PERSON"
            )
            hardCodedLabels to hardCodedIds
        }
        
        // The spinner holds only the labels; the matching id is looked up by position when Save is
        // pressed.
        val typeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, typesLabelList)
        typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner1.adapter = typeAdapter

        val layoutDropdown2: View = view.findViewById(R.id.layoutDropdown2)
        val tvDropdownLabel2: TextView = view.findViewById(R.id.tvDropdownLabel2)
        val spinner2: Spinner = view.findViewById(R.id.spinnerDropdown2)
        layoutDropdown2.visibility = View.VISIBLE
        tvDropdownLabel2.text = "Mode"
        // The mode is sent as the selected text itself.
        val modeList = listOf("Online", "Offline")
        val modeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, modeList)
        modeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner2.adapter = modeAdapter

        val tilStartDate: TextInputLayout = view.findViewById(R.id.tilStartDate)
        val tietStartDate: TextInputEditText = view.findViewById(R.id.tietStartDate)
        val tietDate: TextInputEditText = view.findViewById(R.id.tietDate)
        val tilDate: TextInputLayout = view.findViewById(R.id.tilDate)
        val btnChooseFile: Button = view.findViewById(R.id.btnChooseFile)

        tilStartDate.visibility = View.VISIBLE
        // Points the picker callback at this dialog's label and icon.
        tvFileNameRef = view.findViewById(R.id.tvAttachedFileName)
        ivCheckRef = view.findViewById(R.id.ivUploadCheck)

        tvFormTitle.text = "Add Event Attended Log"
        tilField1.hint = "Event Title / Name"
        tilField2.hint = "Organized By"
        tilField3.hint = "Venue"
        tilField4.hint = "Duration (e.g. 5 days)"

        tietStartDate.setOnClickListener {
            // The picker returns the chosen day as UTC midnight in milliseconds. Formatting it in
            // UTC keeps that day; in a zone behind UTC the same instant would print as the
            // previous day.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Start Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener { selection ->
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietStartDate.setText(sdf.format(Date(selection)))
                tilStartDate.error = null
            }
            // The tags keep the start and end pickers distinct in the fragment manager.
            picker.show(parentFragmentManager, "START_DATE")
        }

        tietDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select End Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener { selection ->
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietDate.setText(sdf.format(Date(selection)))
                tilDate.error = null
            }
            picker.show(parentFragmentManager, "END_DATE")
        }

        btnChooseFile.setOnClickListener {
            filePickerLauncher.launch("*/*")
        }

        view.findViewById<Button>(R.id.btnFormCancel).setOnClickListener { dialog.dismiss() }
        // Every check runs instead of stopping at the first failure, so each empty required field
        // shows its error at once, and a corrected field has its error cleared. Duration is not
        // required.
        view.findViewById<Button>(R.id.btnFormSave).setOnClickListener {
            val title = tietField1.text?.toString()?.trim() ?: ""
            val organizedBy = tietField2.text?.toString()?.trim() ?: ""
            val venue = tietField3.text?.toString()?.trim() ?: ""
            val duration = tietField4.text?.toString()?.trim() ?: ""
            // The id comes from the list built for this dialog, at the same position as the label
            // shown.
            val selectedTypeCode = typesIdList[spinner1.selectedItemPosition]
            val selectedMode = modeList[spinner2.selectedItemPosition]
            val startDate = tietStartDate.text?.toString()?.trim() ?: ""
            val endDate = tietDate.text?.toString()?.trim() ?: ""

            var isValid = true
            if (title.isEmpty()) {
                tilField1.error = "Title details required"
                isValid = false
            } else tilField1.error = null

            if (organizedBy.isEmpty()) {
                tilField2.error = "Organizer is required"
                isValid = false
            } else tilField2.error = null

            if (venue.isEmpty()) {
                tilField3.error = "Venue is required"
                isValid = false
            } else tilField3.error = null

            if (startDate.isEmpty()) {
                tilStartDate.error = "Start date required"
                isValid = false
            } else tilStartDate.error = null
            
            if (endDate.isEmpty()) {
                tilDate.error = "End date required"
                isValid = false
            } else tilDate.error = null

            if (isValid) {
                // Null when nothing was attached; otherwise FileUtils reads and encodes the chosen
                // file here, inside the click handler.
                val b64File = attachedFileUri?.let { FileUtils.getBase64DataUrlFromUri(requireContext(), it) }
                // ay is left null, and an empty duration is sent as "1".
                val newAch = Achievement(
                    achvId = selectedTypeCode,
                    title = title,
                    ay = null,
                    achvTypeDetail = typesLabelList[spinner1.selectedItemPosition],
                    fromDate = startDate,
                    toDate = endDate,
                    duration = duration.ifEmpty { "1" },
                    organizedBy = organizedBy,
                    onlineOffline = selectedMode,
                    venue = venue,
                    fileproof = b64File
                )
                // Save stays off while the record is on its way.
                it.isEnabled = false
                saveAchievementRecord(newAch, dialog)
            }
        }
        dialog.show()
    }

    /**
     * Posts the record. On success it refreshes MainActivity's profile and this list from the
     * server, then closes the form. On failure it re-enables Save so the user can try again.
     */
    private fun saveAchievementRecord(item: Achievement, dialog: AlertDialog) {
        // This scope is not tied to the view, so leaving the screen does not cancel the request;
        // the _binding checks below skip UI work in that case.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createAchievement(item)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Event Attended logged successfully!", Toast.LENGTH_SHORT).show()
                    (activity as? MainActivity)?.reloadCompleteProfile()
                    // forceReload makes the list come from the server instead of the profile
                    // MainActivity cached before this save.
                    loadAchievements(forceReload = true)
                    dialog.dismiss()
                } else {
                    // Nothing was stored, so the form stays open with its entries for another try.
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // The button is found through the dialog, because the click handler's
                    // reference to it is not in scope here.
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
        // Clearing the binding releases the view tree, and the coroutines check for null here
        // before updating the UI.
        _binding = null
    }
}
