/*
 * Lists publications in a recycler view and lets the user add new ones through one of two dialog
 * forms, one built around a DOI and one filled in by hand. The list is filled from three sources:
 * first the profile held by MainActivity, then the server, and after a failed request the JSON
 * copy kept in PrefsHelper under "publications_cache". Every source drops entries typed "Patent",
 * sorts the rest newest first, and writes them into the shared publicationsList that the adapter
 * reads. Both forms share one file-picker launcher, and pickMode decides which URI, label and tick
 * its result fills. A successful save asks MainActivity to reload its profile and then forces a
 * server reload of the list.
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
import android.widget.ProgressBar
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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds its views only between onCreateView and onDestroyView, and _binding is null outside that
 * span. The coroutine handlers test _binding before they touch the UI.
 */
class PublicationsFragment : Fragment() {

    private var _binding: FragmentListLayoutBinding? = null
    /**
     * Non-null access to _binding. It throws if read before onCreateView or after onDestroyView,
     * so any code that can run late must test _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Created in setupRecyclerView. Every caller uses ?., so a notification sent before the
     * adapter exists does nothing.
     */
    private var adapter: GenericAdapter<Publication>? = null
    /**
     * The one list given to GenericAdapter. Every loader clears and refills this same instance and
     * then calls notifyDataSetChanged.
     */
    private val publicationsList = mutableListOf<Publication>()
    /**
     * Set in onViewCreated before the first load, since loadPublications and
     * loadOfflinePublications both read and write the offline copy through it.
     */
    private lateinit var prefsHelper: PrefsHelper

    /**
     * URIs of the files chosen in the open form. Each dialog resets them to null when it is built,
     * and the Save handlers read them and encode them as base64 data URLs.
     */
    private var proofFileUri: Uri? = null
    private var scopusFileUri: Uri? = null
    /**
     * Label and tick views inside the add dialog that set them last. The picker callback writes to
     * these rather than to views it looks up itself.
     */
    private var tvProofFileNameRef: TextView? = null
    private var tvScopusFileNameRef: TextView? = null
    private var ivProofCheckRef: ImageView? = null
    private var ivScopusCheckRef: ImageView? = null
    /**
     * Zero means no pick is pending. A dialog button sets the value right before launching the
     * picker, and the callback ignores any other value.
     */
    private var pickMode = 0 // 1 = proof file, 2 = scopus certificate

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created, while launching from a later click is allowed. Cancelling
     * the picker yields a null uri, which leaves every field unchanged.
     */
    private val filePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            // If the fragment has lost its context by the time the result arrives, the pick is
            // dropped.
            val ctx = context ?: return@let
            val fileName = FileUtils.getFileName(ctx, it)
            // For example, tapping the proof button sets pickMode to 1, so the chosen file goes
            // into proofFileUri, its name fills the proof label in navy and the proof tick
            // appears.
            if (pickMode == 1) {
                proofFileUri = it
                tvProofFileNameRef?.text = fileName
                tvProofFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
                ivProofCheckRef?.visibility = View.VISIBLE
            } else if (pickMode == 2) {
                scopusFileUri = it
                tvScopusFileNameRef?.text = fileName
                tvScopusFileNameRef?.setTextColor(ContextCompat.getColor(ctx, R.color.navy_blue_secondary))
                ivScopusCheckRef?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched before the first load, because the loaders need it for the offline copy.
        prefsHelper = PrefsHelper.getInstance(requireContext())
        setupRecyclerView()

        binding.fabAdd.setOnClickListener {
            showAddOptionDialog()
        }
        // Pull-to-refresh passes true, which skips MainActivity's profile copy so the server is
        // always asked.
        binding.swipeRefreshLayout.setOnRefreshListener { loadPublications(true) }

        // The first load may be served from MainActivity's profile without any network call.
        loadPublications()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The binder sets every field on each call. The third lambda parameter is not used.
        adapter = GenericAdapter(publicationsList, R.layout.item_card) { itemView, pub, _ ->
            val tvTitle = itemView.findViewById<TextView>(R.id.tvCardTitle)
            val tvSubtitle = itemView.findViewById<TextView>(R.id.tvCardSubtitle)
            val tvDate = itemView.findViewById<TextView>(R.id.tvCardDate)
            val layoutBadge = itemView.findViewById<View>(R.id.layoutProofBadge)

            tvTitle.text = pub.title
            // Fallbacks fill the subtitle. For example, a null type, a null isbnIssn and the DOI
            // "10.1/x" give "Paper | Journal/Conf: <journal>" followed by a line reading "ISSN:
            // N/A | DOI: 10.1/x".
            val type = pub.type ?: "Paper"
            val journal = pub.journalOrConference
            val isbn = pub.isbnIssn ?: "N/A"
            val doi = pub.doi ?: "N/A"
            tvSubtitle.text = "$type | Journal/Conf: $journal\nISSN: $isbn | DOI: $doi"
            tvDate.text = "Published: ${pub.date}"
            
            // An empty proof string counts as no proof, just as null does, and the same holds for
            // an empty DOI.
            val hasProof = !pub.proof.isNullOrEmpty()
            if (hasProof || !pub.doi.isNullOrEmpty()) {
                // We show badge if it has a proof file OR a DOI
                layoutBadge.visibility = View.VISIBLE
            } else {
                // Both branches set visibility because RecyclerView reuses item views. A row left
                // VISIBLE by an earlier item would otherwise keep its badge.
                layoutBadge.visibility = View.GONE
            }
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Shows the loader and hides the empty message, then fills the list. Without forceReload it
     * uses MainActivity's cachedCompleteProfile when that profile has publications, and returns at
     * once. Otherwise it asks the server and falls back to loadOfflinePublications on a
     * non-success response or an exception.
     */
    private fun loadPublications(forceReload: Boolean = false) {
        binding.loader.visibility = View.VISIBLE
        binding.tvEmptyMessage.visibility = View.GONE

        if (!forceReload) {
            val cachedProfile = (activity as? MainActivity)?.cachedCompleteProfile
            // A profile whose publications field is null sends the load to the network. An empty,
            // non-null list is accepted and shows the empty message.
            if (cachedProfile != null && cachedProfile.publications != null) {
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                publicationsList.clear()
                // Drops items whose type is exactly "Patent", then orders by date descending with
                // id descending as the tie-break. A null id counts as 0, so among items sharing a
                // date, ids 7, 3 and null come out in that order. The network and offline paths
                // repeat this filter and sort, and all three must change together.
                val list = cachedProfile.publications
                    .filter { it.type != "Patent" }
                    .sortedWith(compareByDescending<Publication> { it.date }.thenByDescending { it.id ?: 0 })
                publicationsList.addAll(list)
                // The whole list is replaced, so a full data-set notification is sent rather than
                // item-level ones.
                adapter?.notifyDataSetChanged()
                if (publicationsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No publications logged yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                return
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher. The code after it resumes on the
                // lifecycle scope's main dispatcher, where view changes are allowed.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).getPublications()
                }
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                // A success response with a null body is treated like a failure and goes to the
                // offline copy.
                if (response.isSuccessful && response.body() != null) {
                    publicationsList.clear()
                    // The raw list, patents included, is stored as JSON so loadOfflinePublications
                    // can apply the same filter and sort later.
                    val rawList = response.body()!!
                    
                    // Cache the network items
                    val gson = com.google.gson.Gson()
                    prefsHelper.saveCachedData("publications_cache", gson.toJson(rawList))

                    val list = rawList
                        .filter { it.type != "Patent" }
                        .sortedWith(compareByDescending<Publication> { pub -> pub.date }.thenByDescending { pub -> pub.id ?: 0 })
                    publicationsList.addAll(list)
                    adapter?.notifyDataSetChanged()

                    if (publicationsList.isEmpty()) {
                        binding.tvEmptyMessage.text = "No publications logged yet."
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                } else {
                    // HTTP errors are handled the same way as a lost connection: the last stored
                    // copy is shown if one exists.
                    loadOfflinePublications()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                // The swipe spinner is stopped here too, so a failed pull-to-refresh does not keep
                // spinning.
                binding.loader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                loadOfflinePublications()
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the JSON last stored by loadPublications, with a toast. A missing or empty entry, or
     * JSON that fails to parse, falls through to clearing the list and showing the
     * connection-failure message, so rows from an earlier load never remain on screen.
     */
    private fun loadOfflinePublications() {
        val cached = prefsHelper.getCachedData("publications_cache")
        if (!cached.isNullOrEmpty()) {
            try {
                val gson = com.google.gson.Gson()
                // An anonymous TypeToken subclass keeps the List<Publication> element type at
                // runtime, which Gson needs in order to build Publication objects instead of
                // generic maps.
                val type = object : com.google.gson.reflect.TypeToken<List<Publication>>() {}.type
                val rawList: List<Publication> = gson.fromJson(cached, type)
                
                publicationsList.clear()
                val list = rawList
                    .filter { it.type != "Patent" }
                    .sortedWith(compareByDescending<Publication> { pub -> pub.date }.thenByDescending { pub -> pub.id ?: 0 })
                publicationsList.addAll(list)
                adapter?.notifyDataSetChanged()
                // Hides any earlier message first, so the connection-failure text from a previous
                // attempt does not stay over a list that loaded.
                binding.tvEmptyMessage.visibility = View.GONE
                if (publicationsList.isEmpty()) {
                    binding.tvEmptyMessage.text = "No publications logged yet."
                    binding.tvEmptyMessage.visibility = View.VISIBLE
                }
                Toast.makeText(context, "Loaded offline cached publications", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached when there is no stored copy or it could not be parsed.
        publicationsList.clear()
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.text = "Connection to server failed, try after sometime"
        binding.tvEmptyMessage.visibility = View.VISIBLE
    }

    private fun loadMockPublications() {
        publicationsList.clear()
        publicationsList.add(Publication(1, "A Novel Approach to IoT Edge Data Management", "IEEE Transactions on Mobile Computing", "2025-01-15", "1536-1233", "10.1109/TMC.2025.12345", "Journal", "proof"))
        publicationsList.add(Publication(2, "Optimized Cloud Architectures for Institutional Portals", "International Conference on Computer Science (ICCS)", "2024-10-10", "978-3-16", "10.1007/ICCS.2024.99", "Conference", ""))
        adapter?.notifyDataSetChanged()
        binding.tvEmptyMessage.visibility = View.GONE
    }

    /**
     * The value of which is the index into options: 0 opens the DOI form and any other index opens
     * the manual form.
     */
    private fun showAddOptionDialog() {
        val options = arrayOf<CharSequence>("Add with DOI", "Add without DOI (Manual)")
        AlertDialog.Builder(requireContext())
            .setTitle("Add Publication")
            .setItems(options) { _, which ->
                if (which == 0) {
                    showAddPublicationWithDoiDialog()
                } else {
                    showAddPublicationWithoutDoiDialog()
                }
            }
            .show()
    }

    /**
     * Builds the add-by-DOI form. The resolver only fills a preview. Saving sends the typed DOI,
     * the three spinner choices, the date and the optional proof file, and never reads the preview
     * fields.
     */
    private fun showAddPublicationWithDoiDialog() {
        // Cleared so that a file picked in an earlier dialog is not attached to this record.
        proofFileUri = null
        scopusFileUri = null
        pickMode = 0

        // Inflated with no parent because the AlertDialog hosts the view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_pub_with_doi, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()

        val tietDoi = view.findViewById<TextInputEditText>(R.id.tietDoi)
        val btnResolve = view.findViewById<Button>(R.id.btnResolveDoi)
        val layoutPreview = view.findViewById<View>(R.id.layoutDoiPreview)
        val tvResolvedTitle = view.findViewById<TextView>(R.id.tvResolvedTitle)
        val tvResolvedAuthors = view.findViewById<TextView>(R.id.tvResolvedAuthors)
        val tvResolvedJournal = view.findViewById<TextView>(R.id.tvResolvedJournal)
        val pbResolve = view.findViewById<ProgressBar>(R.id.pbResolve)

        val spinnerIndexing = view.findViewById<Spinner>(R.id.spinnerIndexing)
        val spinnerMitsAffil = view.findViewById<Spinner>(R.id.spinnerMitsAffil)
        val spinnerQuartile = view.findViewById<Spinner>(R.id.spinnerQuartile)
        val tietPublDate = view.findViewById<TextInputEditText>(R.id.tietPublDate)
        val tilPublDate = view.findViewById<TextInputLayout>(R.id.tilPublDate)
        val btnChooseProof = view.findViewById<Button>(R.id.btnChooseProof)
        // Pointed at this dialog's views so the shared picker callback updates this form.
        tvProofFileNameRef = view.findViewById(R.id.tvProofName)
        ivProofCheckRef = view.findViewById(R.id.ivProofCheck)

        // Setup standard drop-down material spinners
        val indexingAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("SCI", "Scopus", "None"))
        // A spinner starts on its first entry, so an untouched form saves "SCI", "Yes" and "Q1".
        indexingAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerIndexing.setAdapter(indexingAdapter)

        val mitsAffilAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("Yes", "No"))
        mitsAffilAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerMitsAffil.setAdapter(mitsAffilAdapter)

        val quartileAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("Q1", "Q2", "Q3", "Q4", "None"))
        quartileAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerQuartile.setAdapter(quartileAdapter)

        // DOI Resolver clicked
        btnResolve.setOnClickListener {
            // Null text counts as empty after trimming, so a blank field is rejected before any
            // request is made.
            val doi = tietDoi.text?.toString()?.trim() ?: ""
            if (doi.isEmpty()) {
                tietDoi.error = "DOI is required"
                return@setOnClickListener
            }

            // Hides the previous preview while the new lookup runs, so an old result is never
            // shown next to a new DOI.
            pbResolve.visibility = View.VISIBLE
            layoutPreview.visibility = View.GONE

            // Runs on the view lifecycle scope, so leaving the screen cancels the lookup. The
            // dialog's own views are updated directly once the lookup returns.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        ApiClient.getService(requireContext()).resolveDoi(doi)
                    }
                    pbResolve.visibility = View.GONE
                    if (response.isSuccessful && response.body() != null) {
                        val resolved = response.body()!!
                        tvResolvedTitle.text = resolved.title
                        // Authors fall back to "N/A". Title and journal are shown as the server
                        // returns them.
                        tvResolvedAuthors.text = resolved.authors ?: "N/A"
                        tvResolvedJournal.text = resolved.journalOrConference
                        layoutPreview.visibility = View.VISIBLE
                        Toast.makeText(requireContext(), "DOI Metadata Resolved!", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireContext(), "Failed to resolve DOI metadata. Check if DOI is valid.", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Cancelling the coroutine when the view goes away also arrives here as an
                    // exception, and this check stops the handler from touching views or calling
                    // requireContext afterwards.
                    if (_binding == null) return@launch
                    pbResolve.visibility = View.GONE
                    Toast.makeText(requireContext(), "Error resolving DOI: ${e.message}", Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            }
        }

        // Publication Date Picker Listener
        tietPublDate.setOnClickListener {
            // The picker opens on today's date, measured in UTC.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Publication Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener { millis ->
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                tietPublDate.setText(sdf.format(Date(millis)))
                tilPublDate.error = null
            }
            // Shown through the parent fragment manager under the tag "PUB_DATE".
            picker.show(parentFragmentManager, "PUB_DATE")
        }

        // File proof choice
        btnChooseProof.setOnClickListener {
            pickMode = 1
            filePickerLauncher.launch("*/*")
        }

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        // Runs every required check before deciding, so an empty DOI and an empty date both show
        // their errors on one tap.
        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            val doiVal = tietDoi.text?.toString()?.trim() ?: ""
            val pubDateVal = tietPublDate.text?.toString()?.trim() ?: ""
            val indexingVal = spinnerIndexing.selectedItem.toString()
            val affilVal = spinnerMitsAffil.selectedItem.toString()
            val quartileVal = spinnerQuartile.selectedItem.toString()

            var valid = true
            if (doiVal.isEmpty()) {
                tietDoi.error = "DOI is required"
                valid = false
            }
            if (pubDateVal.isEmpty()) {
                tilPublDate.error = "Date is required"
                valid = false
            }

            if (valid) {
                // The chosen proof file is read and encoded at save time on the click thread. With
                // no file chosen, null is sent.
                var proofData: String? = null
                if (proofFileUri != null) {
                    proofData = FileUtils.getBase64DataUrlFromUri(requireContext(), proofFileUri!!)
                }

                // Arguments are positional, so they follow the parameter order of this Publication
                // constructor. Swapping two of them would pass silently, because all of them are
                // strings.
                val publication = Publication(
                    doiVal,
                    indexingVal,
                    affilVal,
                    quartileVal,
                    pubDateVal,
                    proofData
                )

                // Save stays off while the record is on its way.
                it.isEnabled = false
                // savePublicationRecord turns this button back on if the save fails, and closes
                // the dialog if it succeeds.
                savePublicationRecord(publication, dialog)
            }
        }

        dialog.show()
    }

    /**
     * Builds the manual form. Title, journal, authors and date are required. ISSN, ISBN, volume,
     * issue, page and link are optional. A proof file and a Scopus screenshot can each be attached
     * through the shared picker.
     */
    private fun showAddPublicationWithoutDoiDialog() {
        // Cleared so that files picked in an earlier dialog are not sent with this record.
        proofFileUri = null
        scopusFileUri = null
        pickMode = 0

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_pub_without_doi, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()

        val tietTitle = view.findViewById<TextInputEditText>(R.id.tietTitle)
        val tilTitle = view.findViewById<TextInputLayout>(R.id.tilTitle)
        val tietJournal = view.findViewById<TextInputEditText>(R.id.tietJournal)
        val tilJournal = view.findViewById<TextInputLayout>(R.id.tilJournal)

        val spinnerPubltype = view.findViewById<Spinner>(R.id.spinnerPubltype)
        val spinnerIndexing = view.findViewById<Spinner>(R.id.spinnerIndexing)
        val spinnerMitsAffil = view.findViewById<Spinner>(R.id.spinnerMitsAffil)
        val spinnerQuartile = view.findViewById<Spinner>(R.id.spinnerQuartile)

        val tietIssn = view.findViewById<TextInputEditText>(R.id.tietIssn)
        val tietIsbn = view.findViewById<TextInputEditText>(R.id.tietIsbn)
        val tietVol = view.findViewById<TextInputEditText>(R.id.tietVol)
        val tietIssue = view.findViewById<TextInputEditText>(R.id.tietIssue)
        val tietPage = view.findViewById<TextInputEditText>(R.id.tietPage)

        val tietPublDate = view.findViewById<TextInputEditText>(R.id.tietPublDate)
        val tilPublDate = view.findViewById<TextInputLayout>(R.id.tilPublDate)

        val tietAuthors = view.findViewById<TextInputEditText>(R.id.tietAuthors)
        val tilAuthors = view.findViewById<TextInputLayout>(R.id.tilAuthors)
        val tietLinkToPaper = view.findViewById<TextInputEditText>(R.id.tietLinkToPaper)

        // The Scopus label and tick are only set by this form, so the picker's mode-2 branch
        // updates this dialog.
        val btnChooseScopus = view.findViewById<Button>(R.id.btnChooseScopus)
        tvScopusFileNameRef = view.findViewById(R.id.tvScopusName)
        ivScopusCheckRef = view.findViewById(R.id.ivScopusCheck)

        val btnChooseProof = view.findViewById<Button>(R.id.btnChooseProof)
        tvProofFileNameRef = view.findViewById(R.id.tvProofName)
        ivProofCheckRef = view.findViewById(R.id.ivProofCheck)

        // Setup standard drop-down material spinners
        val typeAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("Journal", "Conference", "Book", "Book Chapter"))
        typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerPubltype.setAdapter(typeAdapter)

        val indexingAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("SCI", "Scopus", "None"))
        indexingAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerIndexing.setAdapter(indexingAdapter)

        val mitsAffilAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("Yes", "No"))
        mitsAffilAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerMitsAffil.setAdapter(mitsAffilAdapter)

        val quartileAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, arrayOf("Q1", "Q2", "Q3", "Q4", "None"))
        quartileAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinnerQuartile.setAdapter(quartileAdapter)

        // Publication Date Picker Listener
        tietPublDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Publication Date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            picker.addOnPositiveButtonClickListener { millis ->
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                // The picked day is formatted in UTC as yyyy-MM-dd, which keeps the date the user
                // tapped.
                tietPublDate.setText(sdf.format(Date(millis)))
                tilPublDate.error = null
            }
            picker.show(parentFragmentManager, "PUB_DATE")
        }

        btnChooseScopus.setOnClickListener {
            // With mode 2, the callback stores the result in scopusFileUri and updates the Scopus
            // label and tick.
            pickMode = 2
            filePickerLauncher.launch("*/*")
        }

        btnChooseProof.setOnClickListener {
            pickMode = 1
            filePickerLauncher.launch("*/*")
        }

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        // Each required check clears its own error once the field is filled, so fields fixed since
        // the last tap lose their message.
        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            val titleVal = tietTitle.text?.toString()?.trim() ?: ""
            val journalVal = tietJournal.text?.toString()?.trim() ?: ""
            val authorsVal = tietAuthors.text?.toString()?.trim() ?: ""
            val dateVal = tietPublDate.text?.toString()?.trim() ?: ""
            val pubtypeVal = spinnerPubltype.selectedItem.toString()
            val indexingVal = spinnerIndexing.selectedItem.toString()
            val affilVal = spinnerMitsAffil.selectedItem.toString()
            val quartileVal = spinnerQuartile.selectedItem.toString()

            val issnVal = tietIssn.text?.toString()?.trim() ?: ""
            val isbnVal = tietIsbn.text?.toString()?.trim() ?: ""
            val volVal = tietVol.text?.toString()?.trim() ?: ""
            val issueVal = tietIssue.text?.toString()?.trim() ?: ""
            val pageVal = tietPage.text?.toString()?.trim() ?: ""
            val linkPaperVal = tietLinkToPaper.text?.toString()?.trim() ?: ""

            // All four checks run before the result is used, so every missing field is flagged on
            // the same tap.
            var valid = true
            if (titleVal.isEmpty()) {
                tilTitle.error = "Title is required"
                valid = false
            } else tilTitle.error = null

            if (journalVal.isEmpty()) {
                tilJournal.error = "Journal name is required"
                valid = false
            } else tilJournal.error = null

            if (authorsVal.isEmpty()) {
                tilAuthors.error = "Authors are required"
                valid = false
            } else tilAuthors.error = null

            if (dateVal.isEmpty()) {
                tilPublDate.error = "Date is required"
                valid = false
            } else tilPublDate.error = null

            if (valid) {
                // Each attached file is encoded on the click thread when Save is tapped. A slot
                // with no file stays null.
                var proofData: String? = null
                if (proofFileUri != null) {
                    proofData = FileUtils.getBase64DataUrlFromUri(requireContext(), proofFileUri!!)
                }

                var scopusData: String? = null
                if (scopusFileUri != null) {
                    scopusData = FileUtils.getBase64DataUrlFromUri(requireContext(), scopusFileUri!!)
                }

                // Named arguments fix which value goes to which field. Blank optional fields
                // become null through ifEmpty; for example, an empty ISSN box is sent as null
                // rather than "".
                val publication = Publication(
                    indexing = indexingVal,
                    publtype = pubtypeVal,
                    papertitle = titleVal,
                    authors = authorsVal,
                    journalName = journalVal,
                    issn = issnVal.ifEmpty { null },
                    isbn = isbnVal.ifEmpty { null },
                    vol = volVal.ifEmpty { null },
                    issue = issueVal.ifEmpty { null },
                    page = pageVal.ifEmpty { null },
                    publDate = dateVal,
                    quartile = quartileVal,
                    mitsAffil = affilVal,
                    proofDoc = proofData,
                    linkToPaper = linkPaperVal.ifEmpty { null },
                    scopusScreen = scopusData
                )

                // Save stays off while the record is on its way.
                it.isEnabled = false
                // The same save path as the DOI form, which re-enables this button if the request
                // fails.
                savePublicationRecord(publication, dialog)
            }
        }

        dialog.show()
    }

    /**
     * Sends the record on a new main-thread scope that is not tied to the view, so the request
     * continues after the user leaves the screen. The _binding checks then decide whether any UI
     * is touched.
     */
    private fun savePublicationRecord(publication: Publication, dialog: AlertDialog) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).createPublication(publication)
                }
                // Left while saving: the record went to the server, and there is no view to update.
                if (_binding == null) return@launch
                // Any successful HTTP status counts as saved. The response body is not read.
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Publication logged successfully!", Toast.LENGTH_SHORT).show()
                    (activity as? MainActivity)?.reloadCompleteProfile()
                    // forceReload makes the list skip MainActivity's profile copy, which may still
                    // lack the new entry, and go straight to the server.
                    loadPublications(forceReload = true)
                    dialog.dismiss()
                } else {
                    // Nothing was stored, so the form stays open with its entries for another try.
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                    // The button is found through the dialog, since it is not in scope here. This
                    // undoes the disable that the Save handler applied before the call.
                    dialog.findViewById<Button>(R.id.btnSave)?.isEnabled = true
                }
            } catch (e: Exception) {
                // After the view is gone, no toast is shown and the dialog is left as it is.
                if (_binding == null) return@launch
                Toast.makeText(requireContext(), "Network error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                // Turns Save back on so the same entries can be sent again once the network is
                // back.
                dialog.findViewById<Button>(R.id.btnSave)?.isEnabled = true
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding along with the view hierarchy. The coroutine handlers read this null
        // as the sign that the view is gone.
        _binding = null
    }
}
