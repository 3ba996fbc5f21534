/*
 * One titled group of rows with an optional subtotal and maximum subtotal, held as a value in
 * PbasScoreResponse.tables.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class PbasTable(
    @SerializedName("title") val title: String,
    @SerializedName("rows") val rows: List<PbasRow>,
    @SerializedName("subtotal") val subtotal: Double?,
    @SerializedName("max_subtotal") val maxSubtotal: Double?
)
