package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Notification as returned by the server.
 */
data class AppNotification(
    @SerializedName("id")         val id: Int,
    @SerializedName("title")      val title: String,
    @SerializedName("message")    val message: String,
    @SerializedName("created_at") val createdAt: String
)
