/*
 * Sets up the toolbar and drawer, then swaps a new fragment into R.id.container for each drawer
 * item, with the dashboard as the default and the first screen on a fresh start. Alongside, it
 * fetches the complete profile and keeps it in memory. It writes the user's name, role, email and
 * id to PrefsHelper and repaints the drawer header from those stored values. Once the messaging
 * library supplies this device's push token, it is passed to the backend. The toolbar menu either
 * shows an about dialog or signs out by clearing all stored data and restarting at sign-in.
 */
package com.aldetix.mitsfaculty.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.aldetix.mitsfaculty.R
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.CompleteProfile
import com.aldetix.mitsfaculty.data.model.FCMDeviceRegisterRequest
import com.aldetix.mitsfaculty.data.model.FacultyProfile
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.ActivityMainBinding
import com.aldetix.mitsfaculty.databinding.NavHeaderMainBinding
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.ui.dashboard.DashboardFragment
import com.aldetix.mitsfaculty.ui.modules.ConsultanciesFragment
import com.aldetix.mitsfaculty.ui.modules.EventsAttendedFragment
import com.aldetix.mitsfaculty.ui.modules.EventsConductedFragment
import com.aldetix.mitsfaculty.ui.modules.FundedProgramsFragment
import com.aldetix.mitsfaculty.ui.modules.MenteesFragment
import com.aldetix.mitsfaculty.ui.modules.NotificationsFragment
import com.aldetix.mitsfaculty.ui.modules.PatentsFragment
import com.aldetix.mitsfaculty.ui.modules.PbasTableFragment
import com.aldetix.mitsfaculty.ui.modules.ProfileFragment
import com.aldetix.mitsfaculty.ui.modules.ProjectsFragment
import com.aldetix.mitsfaculty.ui.modules.PublicationsFragment
import com.aldetix.mitsfaculty.ui.modules.StartupsFragment
import com.aldetix.mitsfaculty.util.EnvHelper
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

/**
 * Hosts every screen of the drawer in one container. The complete profile is fetched once and held
 * in cachedCompleteProfile for the screens to read.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * The header view already exists inside the navigation view, so it is bound rather than
     * inflated.
     */
    private lateinit var headerBinding: NavHeaderMainBinding
    private lateinit var prefsHelper: PrefsHelper

    /**
     * Null until the first fetch succeeds; reloadCompleteProfile replaces it.
     */
    var cachedCompleteProfile: CompleteProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefsHelper = PrefsHelper.getInstance(this)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu_hamburger)
        binding.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }

        headerBinding = NavHeaderMainBinding.bind(binding.navigationView.getHeaderView(0))
        // Before the profile arrives, the header shows the name and role stored by an earlier
        // session, or the defaults.
        showUserInHeader(null)

        binding.navigationView.setNavigationItemSelectedListener { item ->
            openScreen(item)
            // Returning true tells the navigation view that the selection was handled.
            true
        }
        // After a configuration change the fragment manager restores the shown screen itself;
        // opening the dashboard here would replace it.
        if (savedInstanceState == null) {
            openScreen(binding.navigationView.menu.findItem(R.id.nav_dashboard))
        }

        reloadCompleteProfile()
        registerPushToken()
    }

    private fun openScreen(item: MenuItem) {
        // Any id not listed, nav_dashboard included, falls through to the dashboard.
        val fragment: Fragment = when (item.itemId) {
            R.id.nav_profile -> ProfileFragment()
            R.id.nav_publications -> PublicationsFragment()
            R.id.nav_patents -> PatentsFragment()
            R.id.nav_projects -> ProjectsFragment()
            R.id.nav_events_attended -> EventsAttendedFragment()
            R.id.nav_events_conducted -> EventsConductedFragment()
            R.id.nav_consultancies -> ConsultanciesFragment()
            R.id.nav_startups -> StartupsFragment()
            R.id.nav_funded_programs -> FundedProgramsFragment()
            R.id.nav_pbas -> PbasTableFragment()
            R.id.nav_mentees -> MenteesFragment()
            R.id.nav_notifications -> NotificationsFragment()
            else -> DashboardFragment()
        }
        // replace drops the previous screen's fragment, and nothing is added to the back stack, so
        // Back does not step through earlier screens.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        binding.navigationView.setCheckedItem(item)
        supportActionBar?.title = item.title
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Fetches the complete profile again; the signed-in user's details go to PrefsHelper.
     */
    fun reloadCompleteProfile() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(this@MainActivity).getCompleteProfile()
                }
                val complete = response.body()
                if (response.isSuccessful && complete != null) {
                    cachedCompleteProfile = complete
                    // Gson can leave profile null despite its type.
                    val profile: FacultyProfile? = complete.profile
                    if (profile != null) {
                        prefsHelper.setUserName(profile.name)
                        // Example: designation null, designName "Professor" and departmentName
                        // "CSE" give "Professor | CSE"; with all three missing, the stored role is
                        // " | ".
                        prefsHelper.setUserRole("${profile.designation ?: profile.designName ?: ""} | ${profile.departmentName ?: ""}")
                        prefsHelper.setUserEmail(profile.mitsEmail)
                        // A missing id is stored as -1, the value that facultyId treats as
                        // unknown.
                        prefsHelper.facultyId = profile.id ?: -1
                    }
                    // The header is redrawn even when profile is null; in that case no photo is
                    // passed and the text comes from what PrefsHelper already holds.
                    showUserInHeader(profile?.photo ?: profile?.facPhoto)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showUserInHeader(photo: String?) {
        headerBinding.tvHeaderUserName.text = prefsHelper.getUserName() ?: "Faculty Member"
        headerBinding.tvHeaderUserRole.text = prefsHelper.getUserRole() ?: ""
        // A null or empty photo leaves the avatar the image view already shows.
        if (!photo.isNullOrEmpty()) {
            // A photo value not starting with "http" is resolved against the backend base URL. A
            // value beginning with "/" replaces the base URL's path, while one without a leading
            // slash is placed under that path.
            Glide.with(this)
                .load(if (photo.startsWith("http")) photo else URI(EnvHelper.getBaseUrl()).resolve(photo).toString())
                .placeholder(android.R.drawable.sym_def_app_icon)
                .error(android.R.drawable.sym_def_app_icon)
                .circleCrop()
                .into(headerBinding.ivUserAvatar)
        }
    }

    /**
     * Hands this device's push token to the backend so that it can send notifications.
     */
    private fun registerPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            val token = task.result
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    withContext(Dispatchers.IO) {
                        ApiClient.getService(this@MainActivity).registerFCMToken(FCMDeviceRegisterRequest(token))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_about -> {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Version ${packageManager.getPackageInfo(packageName, 0).versionName ?: ""}")
                    .setPositiveButton("Close", null)
                    .show()
                true
            }
            R.id.action_logout -> {
                // Clearing also drops the cached screen data, so nothing from this user remains
                // for the next one.
                prefsHelper.clear()
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    // The new task holds only the sign-in screen, so Back cannot return to the
                    // signed-out main screen.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
