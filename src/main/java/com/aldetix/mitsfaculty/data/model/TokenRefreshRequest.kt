/*
 * Request body that carries a refresh token under the JSON key "refresh".
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class TokenRefreshRequest(
    @SerializedName("refresh") val refresh: String
)
