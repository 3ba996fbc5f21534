/*
 * Pairs a category with target, self and verified scores, each nullable when the JSON omits or
 * nulls it.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class PbasScoreItem(
    @SerializedName("category") val category: String,
    @SerializedName("target_score") val targetScore: Double?,
    @SerializedName("self_score") val selfScore: Double?,
    @SerializedName("verified_score") val verifiedScore: Double?
)
