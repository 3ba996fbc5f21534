package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Login body: serializes to {"username": ..., "password": ...}.
 */
data class TokenRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
