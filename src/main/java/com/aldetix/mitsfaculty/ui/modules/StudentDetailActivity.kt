/*
 * Shows one student's profile for the roll number passed in the launching intent. It fetches the
 * profile from the API on a background thread and binds it to the views. A successful response is
 * saved as JSON in the preferences cache under a key built from the roll. A failed response or an
 * exception falls back to that cached copy, and shows an error toast if no usable copy exists. The
 * mentoring-comments button passes the same roll on and stays disabled until the request finishes.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.StudentMentee
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.ActivityStudentDetailBinding
import com.aldetix.mitsfaculty.util.EnvHelper
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudentDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStudentDetailBinding
    var roll: String = ""
    private lateinit var prefsHelper: PrefsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefsHelper = PrefsHelper.getInstance(this)
        // If the extra is missing, roll is empty, and both the request and the cache key still use
        // that empty value.
        roll = intent.getStringExtra("roll") ?: ""

        binding.toolbarStudent.setNavigationOnClickListener { finish() }

        binding.btnMentoringComments.setOnClickListener {
            val intent = Intent(this, MentoringCommentsActivity::class.java)
            intent.putExtra("roll", roll)
            startActivity(intent)
        }

        loadStudentDetail()
    }

    private fun loadStudentDetail() {
        binding.studentLoader.visibility = View.VISIBLE
        binding.btnMentoringComments.isEnabled = false // disable until details are loaded
        // Tied to this screen: closing it cancels the request.
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // Only the network call runs on the IO dispatcher; the view updates after it
                    // run back on the main thread of lifecycleScope.
                    ApiClient.getService(this@StudentDetailActivity).getStudentProfile(roll)
                }
                // The button is re-enabled whatever the outcome, so comments stay reachable even
                // when details come from the cache or fail.
                binding.studentLoader.visibility = View.GONE
                binding.btnMentoringComments.isEnabled = true

                // A success status with a null body counts as a failure and goes to the cache
                // path.
                if (response.isSuccessful && response.body() != null) {
                    val student = response.body()!!
                    // Cache student details for offline access
                    prefsHelper.saveCachedData("student_detail_$roll", Gson().toJson(student))
                    bindStudentData(student)
                } else {
                    // Try to load from cache
                    loadOfflineStudentDetail()
                }
            } catch (e: Exception) {
                // Screen already closed: nothing left to show
                if (isDestroyed) return@launch
                binding.studentLoader.visibility = View.GONE
                binding.btnMentoringComments.isEnabled = true
                // Try to load from cache
                loadOfflineStudentDetail()
                e.printStackTrace()
            }
        }
    }

    private fun loadOfflineStudentDetail() {
        val cached = prefsHelper.getCachedData("student_detail_$roll")
        // A null or empty entry skips parsing; a parse exception also falls through, so both end
        // at the failure toast.
        if (!cached.isNullOrEmpty()) {
            try {
                val student = Gson().fromJson(cached, StudentMentee::class.java)
                bindStudentData(student)
                android.widget.Toast.makeText(this, "Loaded offline cached student details", android.widget.Toast.LENGTH_LONG).show()
                // Returning here keeps the failure toast below from also showing after a cached
                // load.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        android.widget.Toast.makeText(this, "Connection to server failed, try after sometime", android.widget.Toast.LENGTH_LONG).show()
    }

    private fun bindStudentData(student: StudentMentee) {
        binding.tvStudentName.text = student.name
        binding.tvStudentRoll.text = "Roll No: ${student.roll}"
        // The display name is used when present; otherwise the shorter department field is shown.
        binding.tvStudentDept.text = "Department: ${student.departmentName ?: student.department}"
        binding.tvStudentYear.text = "Expected Graduation: ${student.passingYear}"
        binding.tvStudentGender.text = "Gender: ${student.gender}"
        // The "N/A" text replaces only null; an empty string shows as blank.
        binding.tvStudentMobile.text = "Mobile: ${student.studentMobile ?: "N/A"}"
        binding.tvStudentEmail.text = "Personal Email: ${student.email1 ?: "N/A"}"

        val photoUrl = student.studPhoto
        val fullPhotoUrl = if (!photoUrl.isNullOrEmpty()) {
            // Absolute URLs are used unchanged; anything else is treated as a path on the backend
            // host.
            if (photoUrl.startsWith("http")) {
                photoUrl
            } else {
                val currentBase = EnvHelper.getBaseUrl()
                val backendRoot = if (currentBase.startsWith("http")) {
                    val uri = java.net.URI(currentBase)
                    "${uri.scheme}://${uri.authority}"
                } else {
                    "http://203.0.113.10"
                }
                if (photoUrl.startsWith("/")) "$backendRoot$photoUrl" else "$backendRoot/$photoUrl"
            }
        } else {
            null
        }

        // With no photo, Glide is not called, so the image view keeps whatever it already shows.
        if (!fullPhotoUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(fullPhotoUrl)
                .placeholder(android.R.drawable.sym_def_app_icon)
                .error(android.R.drawable.sym_def_app_icon)
                .circleCrop()
                .into(binding.ivStudentPhoto)
        }
    }

    /**
     * Builds a fixed StudentMentee for the current roll and binds it like a fetched one. One
     * specific roll gets the first set of values and every other roll gets the second. The passing
     * year is always 2026, and comments and photo are always null.
     */
    private fun loadMockStudentDetail() {
        val mockName = if (roll == "0901CS221045") "Rohan Verma" else "Priya Nair"
        val mockDept = if (roll == "0901CS221045") "Computer Science" else "Electronics & Comm"
        val mockMobile = if (roll == "0901CS221045") "+91 9000000001" else "+91 9000000002"
        val mockMail = if (roll == "0901CS221045") "rohan@college.example" else "priya@college.example"
        val mockGender = if (roll == "0901CS221045") "Male" else "Female"

        val mockStudent = StudentMentee(
            roll = roll,
            name = mockName,
            department = if (roll == "0901CS221045") "CSE" else "ECE",
            departmentName = mockDept,
            passingYear = 2026,
            gender = mockGender,
            studentMobile = mockMobile,
            email1 = mockMail,
            mentoringComments = null,
            studPhoto = null
        )
        bindStudentData(mockStudent)
    }
}
