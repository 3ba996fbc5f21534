/*
 * Carries one table row: an item label, an optional count as text, and an optional score.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class PbasRow(
    @SerializedName("item") val item: String,
    @SerializedName("count_value") val countValue: String?,
    @SerializedName("score") val score: Double?
)
