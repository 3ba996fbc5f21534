/*
 * Summary scores for teaching, extension, research, admin and hod appraisal, plus total_score as
 * sent; each field is nullable, so a missing key gives null.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class PbasTotals(
    @SerializedName("teaching_learning") val teachingLearning: Double?,
    @SerializedName("extension_work") val extensionWork: Double?,
    @SerializedName("research_innovation") val researchInnovation: Double?,
    @SerializedName("admin_work") val adminWork: Double?,
    @SerializedName("hod_appraisal") val hodAppraisal: Double?,
    @SerializedName("total_score") val totalScore: Double?
)
