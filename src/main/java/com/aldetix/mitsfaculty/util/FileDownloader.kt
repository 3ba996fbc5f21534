/*
 * Runs one download per call in a main-thread coroutine. The bytes are obtained and written on the
 * IO dispatcher, and the result toast is shown back on the main thread. Only the application
 * context is kept, so the calling screen may close while the file is still being saved. Any
 * failure, whether an unparsable URL, an HTTP error or a failed write, ends in a toast carrying
 * the exception's message.
 */
package com.aldetix.mitsfaculty.util

import android.content.Context
import android.os.Environment
import android.util.Base64
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Saves a proof into the app's downloads folder and tells the user where it went. The proof is a
 * URL (a relative one is resolved against the backend) or a data: URL holding the file itself.
 */
object FileDownloader {

    fun downloadFile(context: Context, url: String, fileName: String) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    val bytes = if (url.startsWith("data:")) {
                        // Everything after the first comma is the Base64 payload; the mime part
                        // before it is ignored.
                        Base64.decode(url.substringAfter(","), Base64.DEFAULT)
                    } else {
                        // An absolute URL replaces the base entirely, while a relative path is
                        // resolved against the backend base URL.
                        val request = Request.Builder().url(EnvHelper.getBaseUrl().toHttpUrl().resolve(url)!!).build()
                        OkHttpClient().newCall(request).execute().use { response ->
                            if (!response.isSuccessful) throw IOException("Response code ${response.code}")
                            response.body.bytes()
                        }
                    }
                    // Falls back to internal storage when external storage is unavailable; an
                    // existing file with the same name is overwritten.
                    val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: appContext.filesDir
                    File(dir, fileName).apply { writeBytes(bytes) }
                }
                Toast.makeText(appContext, "Saved to ${file.absolutePath}", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Toast.makeText(appContext, "Download failed: ${e.message}", Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }
    }
}
