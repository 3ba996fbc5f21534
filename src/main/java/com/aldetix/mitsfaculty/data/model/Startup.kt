/*
 * Holds one startup funding record, with each property tied by Gson's SerializedName to its
 * snake_case JSON key.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * id, proof and ay are nullable and default to null, so Kotlin code can build a startup without
 * them; every other field must be given.
 */
data class Startup(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String,
    @SerializedName("registration_number") val registrationNumber: String,
    @SerializedName("funding_date") val fundingDate: String,
    @SerializedName("funding_amount") val fundingAmount: Double,
    @SerializedName("status") val status: String,
    @SerializedName("proof") val proof: String? = null,
    @SerializedName("ay") val ay: String? = null
)
