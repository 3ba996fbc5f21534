/*
 * Holds one student mentoring record that Gson maps to and from JSON, with each property tied to
 * its JSON key by @SerializedName. Only detailComment is required; every other field is nullable
 * and defaults to null, and two computed properties give callers the comment text and a single
 * date.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * The secondary constructor builds a record from just a comment and a date. It fills the rating
 * fields with fixed defaults and sets both added and updatedOn to that date, so id, roll and
 * addedBy stay null.
 */
data class MentoringComment(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("roll")
    val roll: String? = null,

    @SerializedName("studentcategory")
    val studentCategory: String? = null,  // e.g. "General"

    @SerializedName("detail_comment")
    val detailComment: String,

    @SerializedName("class_regularity")
    val classRegularity: String? = null,

    @SerializedName("punctuality")
    val punctuality: String? = null,

    @SerializedName("effort_in_studies")
    val effortInStudies: String? = null,

    @SerializedName("eaxm_performance")
    val examPerformance: String? = null,

    @SerializedName("extra_curricular")
    val extraCurricular: String? = null,

    @SerializedName("motivation_level")
    val motivationLevel: String? = null,

    @SerializedName("depression")
    val depression: String? = null,

    @SerializedName("attitude")
    val attitude: String? = null,

    @SerializedName("healthcondition")
    val healthCondition: String? = null,

    @SerializedName("extrainterest")
    val extraInterest: String? = null,

    @SerializedName("added")
    val added: String? = null,

    @SerializedName("updatedon")
    val updatedOn: String? = null,

    @SerializedName("addedby")
    val addedBy: String? = null
) {
    val comment get() = detailComment
    /**
     * This prefers the update time: if updatedOn is "B" and added is "A", it gives "B"; if
     * updatedOn is null, it gives "A".
     */
    val dateAdded get() = updatedOn ?: added

    /* Convenience constructor */
    constructor(
        comment: String,
        dateAdded: String
    ) : this(
        detailComment = comment,
        added = dateAdded,
        studentCategory = "General",
        classRegularity = "Medium",
        punctuality = "Medium",
        effortInStudies = "Medium",
        examPerformance = "Medium",
        extraCurricular = "Medium",
        motivationLevel = "Medium",
        depression = "No",
        attitude = "Extrovert",
        healthCondition = "Healthy",
        extraInterest = "None",
        updatedOn = dateAdded
    )
}
