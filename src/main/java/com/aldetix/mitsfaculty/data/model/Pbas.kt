/*
 * Holds one faculty member's performance scores for Gson to map from JSON, with each property tied
 * to its key by @SerializedName.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * The ten score fields are non-null Doubles with no defaults, so building one in code needs all of
 * them, while the ids, name, ay and verified are nullable and default to null.
 */
data class Pbas(
    @SerializedName("id")         val id: Int? = null,
    @SerializedName("faculty")    val faculty: Int? = null,
    @SerializedName("faculty_name") val facultyName: String? = null,

    @SerializedName("rating")          val rating: Double,
    @SerializedName("passpercent")     val passpercent: Double,
    @SerializedName("adminduty")       val adminduty: Double,
    @SerializedName("hindex")          val hindex: Double,
    @SerializedName("remedial")        val remedial: Double,
    @SerializedName("coattainment")    val coattainment: Double,
    @SerializedName("mentoring")       val mentoring: Double,
    @SerializedName("advlearner")      val advlearner: Double,
    @SerializedName("digitalcontent")  val digitalcontent: Double,
    @SerializedName("questionbank")    val questionbank: Double,

    @SerializedName("ay")       val ay: String? = null,
    @SerializedName("verified") val verified: Boolean? = null
)
