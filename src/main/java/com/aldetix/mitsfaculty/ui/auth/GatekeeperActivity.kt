/*
 * Picks the first screen after launch. onCreate shows the installed version name and passes it to
 * checkForUpdate, which calls the backend on the IO dispatcher and resumes on the main thread. A
 * thrown call yields null, and so does a missing body; both count as no forced update. Only a
 * forced update blocks the app, leaving the expired layout with a button that opens the download
 * link. Every other path starts the next activity and finishes this one, so Back does not return
 * here.
 */
package com.aldetix.mitsfaculty.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.ActivityGatekeeperBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher. Asks the server whether this version may still run: a forced update to another
 * version stops the app here. Otherwise, also when the server can't be reached, it opens the main
 * screen when a token is stored, else the sign-in screen.
 */
class GatekeeperActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGatekeeperBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGatekeeperBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // versionName can be null; the empty string it then falls back to is also what the
        // server's latest version is compared with.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        binding.tvVersionCode.text = "Version $version"
        checkForUpdate(version)
    }

    private fun checkForUpdate(version: String) {
        binding.pbLoading.visibility = View.VISIBLE
        binding.layoutExpired.visibility = View.GONE

        CoroutineScope(Dispatchers.Main).launch {
            val update = try {
                withContext(Dispatchers.IO) {
                    ApiClient.getService(this@GatekeeperActivity).checkUpdate()
                }.body()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            binding.pbLoading.visibility = View.GONE

            // Versions are compared as exact strings. With forceUpdate true, latestVersion "2.1"
            // against an installed "2.0" stops the app here, while "2.0" against "2.0" passes on.
            if (update != null && update.forceUpdate && update.latestVersion != version) {
                binding.layoutExpired.visibility = View.VISIBLE
                binding.btnUpdateApp.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)))
                }
                return@launch
            }

            // Only the presence of a stored access token is checked, not whether the server still
            // accepts it.
            val signedIn = PrefsHelper.getInstance(this@GatekeeperActivity).getAccessToken() != null
            val next = if (signedIn) MainActivity::class.java else LoginActivity::class.java
            startActivity(Intent(this@GatekeeperActivity, next))
            finish()
        }
    }
}
