/*
 * Holds one funded program record as Gson reads or writes it in JSON, with each SerializedName
 * annotation mapping a JSON key such as fundingagency or coordinator_name to its Kotlin property.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass title, agency, both dates and fund, while every other field defaults to
 * null; the dates stay plain strings and are never parsed here.
 */
data class FundedProgram(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("coordinator") val coordinator: Int? = null,
    @SerializedName("coordinator_name") val coordinatorName: String? = null,
    @SerializedName("cocoordinator") val cocoordinator: Int? = null,
    @SerializedName("cocoordinator_name") val cocoordinatorName: String? = null,
    @SerializedName("title") val title: String,
    @SerializedName("fundingagency") val fundingAgency: String,
    @SerializedName("fromdate") val fromDate: String,
    @SerializedName("todate") val toDate: String,
    @SerializedName("fund") val fund: Double,
    @SerializedName("ay") val ay: String? = null,
    @SerializedName("verified") val verified: Boolean? = null,
    @SerializedName("grantnumber") val grantNumber: String? = null,
    @SerializedName("proofimage") val proofImage: String? = null
)
