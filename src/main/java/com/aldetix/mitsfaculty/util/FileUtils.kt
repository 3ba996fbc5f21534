/*
 * Turns a picked URI into the two things a proof upload needs: a display name and the file's bytes
 * encoded as a data URL.
 */
package com.aldetix.mitsfaculty.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64

/**
 * Reads the files that the forms attach as proofs.
 */
object FileUtils {

    /**
     * The display name of a picked file; the last path segment when the provider gives none.
     */
    fun getFileName(context: Context, uri: Uri): String {
        var name: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) name = cursor.getString(0)
            }
        }
        // A non-content URI, or a query that returns no row, falls back to the URI's last path
        // segment, and to "file" when there is none.
        return name ?: uri.lastPathSegment ?: "file"
    }

    /**
     * The file as "data:<mime>;base64,<content>", or null when it can't be read.
     */
    fun getBase64DataUrlFromUri(context: Context, uri: Uri): String? {
        return try {
            val mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
            // A null stream from the resolver returns null just as a read failure does, so callers
            // need only one check; NO_WRAP keeps the Base64 on one line.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
            "data:$mime;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
