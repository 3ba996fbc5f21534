package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * App update information returned by the server.
 */
data class AppVersionCheck(
    @SerializedName("latest_version") val latestVersion: String,
    @SerializedName("download_url")   val downloadUrl: String,
    @SerializedName("force_update")   val forceUpdate: Boolean
)
