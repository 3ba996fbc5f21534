package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to a token refresh: a new access token plus a refresh token that may be absent.
 */
data class TokenRefreshResponse(
	@SerializedName("access") val access: String,
	@SerializedName("refresh") val refresh: String? = null
)
