/*
 * Checks both fields locally, then posts them as a TokenRequest on the IO dispatcher and handles
 * the answer on the main thread. The visible progress bar and disabled button cover the time a
 * call is in flight, and both are restored on every outcome. A successful answer with a body
 * stores the access and refresh tokens before the main screen starts. Any other HTTP answer is
 * shown as bad credentials on the password field, and a thrown exception is shown as a
 * connection-failure toast.
 */
package com.aldetix.mitsfaculty.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.TokenRequest
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.databinding.ActivityLoginBinding
import com.aldetix.mitsfaculty.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Signs the faculty in; the tokens go to PrefsHelper and the main screen replaces the task.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvLoginVersion.text = "Version ${packageManager.getPackageInfo(packageName, 0).versionName ?: ""}"
        binding.btnLogin.setOnClickListener { attemptLogin() }
    }

    private fun attemptLogin() {
        // The username is trimmed, but the password is sent exactly as typed, including any
        // leading or trailing spaces.
        val username = binding.tietUsername.text?.toString()?.trim() ?: ""
        val password = binding.tietPassword.text?.toString() ?: ""

        // Both fields are checked so both errors can show at once.
        binding.tilUsername.error = if (username.isEmpty()) "Username is required" else null
        // Assigning null clears a message left from an earlier attempt once the field has been
        // filled in.
        binding.tilPassword.error = if (password.isEmpty()) "Password is required" else null
        if (username.isEmpty() || password.isEmpty()) return

        binding.progressBar.visibility = View.VISIBLE
        binding.btnLogin.isEnabled = false

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.getService(this@LoginActivity).login(TokenRequest(username, password))
                }
                binding.progressBar.visibility = View.GONE
                binding.btnLogin.isEnabled = true

                val tokens = response.body()
                // A 401 or other non-2xx answer falls to the else branch; only a 2xx with a parsed
                // body counts as signed in.
                if (response.isSuccessful && tokens != null) {
                    PrefsHelper.getInstance(this@LoginActivity).saveTokens(tokens.access, tokens.refresh)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java).apply {
                        // Clearing the task removes this screen and everything under it, so Back
                        // from the main screen leaves the app.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                } else {
                    binding.tilPassword.error = "Invalid username or password"
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.btnLogin.isEnabled = true
                Toast.makeText(this@LoginActivity, "Connection to server failed, try after sometime", Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }
    }
}
