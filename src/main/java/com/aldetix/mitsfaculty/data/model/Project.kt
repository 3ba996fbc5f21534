/*
 * Holds one funded research project record, with each property tied by Gson's SerializedName to
 * its snake_case JSON key.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * id, proof and ay are nullable and default to null, so Kotlin code can build a project without
 * them; every other field must be given.
 */
data class Project(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String,
    @SerializedName("funding_agency") val fundingAgency: String,
    @SerializedName("amount_sanctioned") val amountSanctioned: Double,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("duration_months") val durationMonths: Int,
    @SerializedName("proof") val proof: String? = null,
    @SerializedName("ay") val ay: String? = null
)
