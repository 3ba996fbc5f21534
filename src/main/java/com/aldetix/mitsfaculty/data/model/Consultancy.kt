/*
 * Maps a consultancy record to and from JSON through Gson's SerializedName keys.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only workName, rupees and ay lack defaults, so Kotlin callers must always supply them.
 */
data class Consultancy(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("workname") val workName: String,
    @SerializedName("rupees") val rupees: Double,
    @SerializedName("faculty") val faculty: Int? = null,
    @SerializedName("faculty_name") val facultyName: String? = null,
    @SerializedName("ay") val ay: String,
    @SerializedName("verified") val verified: Boolean? = null
)
