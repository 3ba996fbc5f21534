package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Access and refresh token pair read from JSON; both are non-null String types.
 */
data class TokenResponse(
    @SerializedName("access") val access: String,
    @SerializedName("refresh") val refresh: String
)
