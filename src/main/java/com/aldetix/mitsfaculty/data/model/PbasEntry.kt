/*
 * Describes one claimed score entry for an academic year and category, exchanged as JSON through
 * Gson.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * id and proof default to null, so an entry can be built without them.
 */
data class PbasEntry(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("ay") val ay: String,
    @SerializedName("category") val category: String,
    @SerializedName("claimed_score") val claimedScore: Double,
    @SerializedName("remarks") val remarks: String?,
    @SerializedName("proof") val proof: String? = null
)
