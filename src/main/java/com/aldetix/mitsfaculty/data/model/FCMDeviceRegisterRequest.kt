package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

// Model for notification device registration
data class FCMDeviceRegisterRequest(
    @SerializedName("device_token") val deviceToken: String,
    @SerializedName("device_type") val deviceType: String = "android",
    @SerializedName("app_type") val appType: String = "faculty"
)
