/*
 * Shows a faculty member's profile and lets them edit phone, personal email and postal address.
 * Loading tries the activity's in-memory complete profile first, then the profile endpoint on the
 * IO dispatcher, then the JSON copy stored under "profile_data" in PrefsHelper, and last the login
 * details plus fixed placeholder values. Each successful fetch rewrites that stored copy, so a
 * later offline load shows the last server result. Saving checks the three fields locally, sends
 * them as a map, and on success asks MainActivity to reload its cache and forces a fresh fetch
 * here. The binding exists only between onCreateView and onDestroyView, so code resumed after a
 * request checks _binding before touching views.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.FacultyProfile
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.FragmentProfileBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import com.aldetix.mitsfaculty.util.EnvHelper
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the null-checks in the coroutines rely on
     * this field to tell whether the view still exists.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws through !! when read outside the view's lifetime, so only code that runs while the
     * view exists may use it.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; the offline and fallback paths read it, so no load may start
     * before that assignment.
     */
    private lateinit var prefsHelper: PrefsHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the listeners and the first load, since any load can reach the
        // stored-data paths.
        prefsHelper = PrefsHelper.getInstance(requireContext())

        binding.btnProfileSave.setOnClickListener {
            saveProfileChanges()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh always skips the activity's cache and goes to the server.
            loadProfileDetails(forceReload = true)
        }

        // The first load passes forceReload false, so an existing activity cache is shown without
        // a request.
        loadProfileDetails()
    }

    /**
     * Shows the loader and disables Save up front; every branch below hides the loader and enables
     * Save again, except the fallback path, which keeps Save off.
     */
    private fun loadProfileDetails(forceReload: Boolean = false) {
        binding.profileLoader.visibility = View.VISIBLE
        binding.btnProfileSave.isEnabled = false

        // First, attempt to load from MainActivity shared in-memory cache if available
        if (!forceReload) {
            val mainActivity = activity as? MainActivity
            val cached = mainActivity?.cachedCompleteProfile
            // A cached object whose profile is null counts as a miss and falls through to the
            // network request.
            if (cached?.profile != null) {
                binding.profileLoader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                binding.btnProfileSave.isEnabled = true
                bindProfileData(cached.profile)
                return
            }
        }

        // Tied to the view: leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The service is fetched inside the IO block, so both that lookup and the
                    // request run off the main thread.
                    ApiClient.getService(requireContext()).getProfile()
                }
                binding.profileLoader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                binding.btnProfileSave.isEnabled = true

                // A successful status with an empty body is treated like an error status and goes
                // to the stored copy.
                if (response.isSuccessful && response.body() != null) {
                    val profile = response.body()!!
                    // Cache the profile for offline use
                    prefsHelper.saveCachedData("profile_data", Gson().toJson(profile))
                    bindProfileData(profile)
                } else {
                    loadOfflineProfile()
                }
            } catch (e: Exception) {
                // View already destroyed: nothing left to update
                if (_binding == null) return@launch
                binding.profileLoader.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                binding.btnProfileSave.isEnabled = true
                loadOfflineProfile()
                e.printStackTrace()
            }
        }
    }

    private fun loadOfflineProfile() {
        // Order: stored JSON first, then login details and placeholders.
        val cached = prefsHelper.getCachedData("profile_data")
        if (!cached.isNullOrEmpty()) {
            try {
                // JSON that Gson cannot parse is caught below, and the method carries on to the
                // fallback data.
                val profile = Gson().fromJson(cached, FacultyProfile::class.java)
                bindProfileData(profile)
                Toast.makeText(context, "Loaded offline cached profile data", Toast.LENGTH_LONG).show()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        // Fall back to stored login details and placeholder data
        loadFallbackProfileData()
        // The placeholders are nobody's details, so Save stays off until a real profile loads.
        binding.btnProfileSave.isEnabled = false
        Toast.makeText(context, "Connection to server failed, try after sometime", Toast.LENGTH_LONG).show()
    }

    private fun bindProfileData(profile: FacultyProfile) {
        binding.tvProfileName.text = profile.name
        // The header takes designation, else designName, else empty; with designation null,
        // designName "Professor" and no department it reads "Professor | ".
        val designation = profile.designation ?: profile.designName ?: ""
        val dept = profile.departmentName ?: ""
        binding.tvProfileDesignation.text = "$designation | $dept"

        // Editable
        binding.tietProfileMitsEmail.setText(profile.mitsEmail)
        // In each pair the first non-null field wins, so an empty string from the first field is
        // shown rather than the second.
        binding.tietProfileMobile.setText(profile.persPhone ?: profile.mobile ?: "")
        binding.tietProfilePersonalEmail.setText(profile.email ?: profile.personalEmail ?: "")
        binding.tietProfileAddress.setText(profile.permAddress ?: profile.address ?: "")

        // Read-only professional details
        binding.tvProfileInstDesignation.text = profile.designation ?: profile.designName ?: "-"
        binding.tvProfileInstDepartment.text = profile.departmentName ?: "-"
        binding.tvProfileEmpId.text = profile.empId ?: "-"
        binding.tvProfileTeacherId.text = profile.teacherId ?: "-"
        binding.tvProfileJoinDate.text = profile.joinDate ?: "-"
        binding.tvProfileSpecialisation.text = profile.specialisation ?: "-"
        binding.tvProfileDegree.text = profile.highestDegreeName ?: "-"
        binding.tvProfileDegreeInstitute.text = profile.degreeInstitute ?: "-"
        // The value is printed as it stands with " Years" added, so 8.5 shows as "8.5 Years".
        binding.tvProfileAcadExp.text = if (profile.acadExperience != null) "${profile.acadExperience} Years" else "-"
        binding.tvProfileIndExp.text = if (profile.industryExperience != null) "${profile.industryExperience} Years" else "-"
        binding.tvProfileVidwanId.text = profile.vidwanId ?: "-"
        binding.tvProfileOrcidId.text = profile.orcidId ?: "-"
        binding.tvProfileScopusId.text = profile.scopusId ?: "-"
        binding.tvProfileResearcherId.text = profile.researcherId ?: "-"
        binding.tvProfileDob.text = profile.dob ?: "-"
        binding.tvProfileGender.text = profile.gender ?: "-"
        binding.tvProfileOfficePhone.text = profile.officePhone ?: "-"

        // Load photo using Glide; relative paths are resolved against the server
        var photoUrl = profile.photo ?: profile.facPhoto
        // Anything starting with "http", https included, is used unchanged; other paths get only
        // the scheme and authority of the base URL, so any path in the base URL is dropped and the
        // photo path is appended directly, which needs a leading slash.
        if (!photoUrl.isNullOrEmpty() && !photoUrl.startsWith("http")) {
            val base = java.net.URI(EnvHelper.getBaseUrl())
            photoUrl = "${base.scheme}://${base.authority}" + photoUrl
        }
        // With no photo the view is left untouched and keeps whatever image an earlier bind
        // loaded.
        if (!photoUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(photoUrl)
                .placeholder(android.R.drawable.sym_def_app_icon)
                .error(android.R.drawable.sym_def_app_icon)
                .circleCrop()
                .into(binding.ivProfilePhoto)
        }
    }

    /**
     * Only name, role and college email come from PrefsHelper; each has a fixed default when not
     * stored, and every other field is a fixed literal.
     */
    private fun loadFallbackProfileData() {
        // Pull name, role and email from PrefsHelper, the rest is placeholder data
        val user = prefsHelper.getUserName() ?: "Faculty Member"
        binding.tvProfileName.text = user
        binding.tvProfileDesignation.text = prefsHelper.getUserRole() ?: "Assistant Professor | CSE"

        binding.tietProfileMitsEmail.setText(prefsHelper.getUserEmail() ?: "faculty@college.example")
        binding.tietProfileMobile.setText("+91 9876543210")
        binding.tietProfilePersonalEmail.setText("faculty.personal@mail.example")
        binding.tietProfileAddress.setText("Main Campus, College Road, Sample City - 000000")

        binding.tvProfileInstDesignation.text = "Assistant Professor"
        binding.tvProfileInstDepartment.text = "Computer Science & Engg."
        binding.tvProfileEmpId.text = "MITS-CSE-014"
        binding.tvProfileTeacherId.text = "T-CSE-1044"
        binding.tvProfileJoinDate.text = "2018-07-02"
        binding.tvProfileSpecialisation.text = "Data Science, Machine Learning, Cloud Computing"
        binding.tvProfileDegree.text = "Ph.D. in Computer Science & Engg."
        binding.tvProfileDegreeInstitute.text = "Indian Institute of Technology (IIT), Delhi"
        binding.tvProfileAcadExp.text = "8.5 Years"
        binding.tvProfileIndExp.text = "2.0 Years"
        binding.tvProfileVidwanId.text = "182944"
        binding.tvProfileOrcidId.text = "0000-0002-1829-4402"
        binding.tvProfileScopusId.text = "57204899120"
        binding.tvProfileResearcherId.text = "AAH-4991-2020"
        binding.tvProfileDob.text = "1988-12-14"
        binding.tvProfileGender.text = "Male"
        binding.tvProfileOfficePhone.text = "+91 000-0000000 (Ext. 204)"
    }

    /**
     * Every field is checked before returning, so all errors appear at once, and a field that now
     * passes has its old error cleared.
     */
    private fun saveProfileChanges() {
        val phone = binding.tietProfileMobile.text?.toString()?.trim() ?: ""
        val personalEmail = binding.tietProfilePersonalEmail.text?.toString()?.trim() ?: ""
        val address = binding.tietProfileAddress.text?.toString()?.trim() ?: ""

        var valid = true
        if (phone.isEmpty()) {
            binding.tilProfileMobile.error = "Phone number is required"
            valid = false
        } else if (!Patterns.PHONE.matcher(phone).matches()) {
            binding.tilProfileMobile.error = "Enter a valid phone number"
            valid = false
        } else {
            binding.tilProfileMobile.error = null
        }

        if (personalEmail.isEmpty()) {
            binding.tilProfilePersonalEmail.error = "Personal email is required"
            valid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(personalEmail).matches()) {
            binding.tilProfilePersonalEmail.error = "Enter a valid email address"
            valid = false
        } else {
            binding.tilProfilePersonalEmail.error = null
        }

        if (address.isEmpty()) {
            binding.tilProfileAddress.error = "Postal Address is required"
            valid = false
        } else {
            binding.tilProfileAddress.error = null
        }

        // Nothing is sent and the loader stays hidden when any field fails.
        if (!valid) return

        binding.profileLoader.visibility = View.VISIBLE
        binding.btnProfileSave.isEnabled = false

        // The server receives only these three keys; the college email and read-only details are
        // never sent.
        val requestBody = mapOf(
            "mobile" to phone,
            "personal_email" to personalEmail,
            "address" to address
        )

        // This scope is not tied to the view, so the request keeps running after the user leaves;
        // the _binding checks below guard the view updates.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(requireContext()).updateProfile(requestBody)
                }
                // Left while saving: the edit went to the server, and there is no view to update.
                if (_binding == null) return@launch
                binding.profileLoader.visibility = View.GONE
                binding.btnProfileSave.isEnabled = true

                // Only the status is checked here; the response body is not read.
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), "Profile updated successfully on ERP!", Toast.LENGTH_SHORT).show()
                    // Reload main profile state cache
                    (activity as? MainActivity)?.reloadCompleteProfile()
                    loadProfileDetails(forceReload = true)
                } else {
                    Toast.makeText(requireContext(), "Server validation failed", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Same guard as on success: a failure after the view is gone is neither shown nor
                // logged.
                if (_binding == null) return@launch
                binding.profileLoader.visibility = View.GONE
                binding.btnProfileSave.isEnabled = true
                // The exception's localized message is shown as is and may be null, in which case
                // "null" appears in the text.
                Toast.makeText(requireContext(), "Network error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super releases the views and makes later coroutine checks see the view as
        // gone.
        _binding = null
    }
}
