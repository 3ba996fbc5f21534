/*
 * Reads a JSON reply carrying a detail string and a created flag.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class FCMDeviceRegisterResponse(
    @SerializedName("detail") val detail: String,
    @SerializedName("created") val created: Boolean
)
