/*
 * Top-level score report for one faculty member and academic year, joining summary totals with
 * titled tables.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * tables keeps each JSON object key as the map key for its PbasTable.
 */
data class PbasScoreResponse(
    @SerializedName("academic_year") val academicYear: String,
    @SerializedName("faculty_name") val facultyName: String,
    @SerializedName("faculty_id") val facultyId: Int,
    @SerializedName("totals") val totals: PbasTotals,
    @SerializedName("tables") val tables: Map<String, PbasTable>
)
