/*
 * Holds one count per kind of faculty activity, filled by Gson from a JSON object whose keys are
 * the names given in the SerializedName annotations.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection rather than through this constructor, so a missing key
 * leaves its Int at zero.
 */
data class FacultyActivitiesSummary(
    @SerializedName("publications")
    val publications: Int,
    @SerializedName("patents")
    val patents: Int,
    @SerializedName("projects")
    val projects: Int,
    @SerializedName("nptel_certifications")
    val nptelCertifications: Int,
    @SerializedName("nep")
    val nep: Int,
    @SerializedName("atal")
    val atal: Int,
    @SerializedName("fdp")
    val fdp: Int,
    @SerializedName("other_achievements")
    val otherAchievements: Int,
    @SerializedName("events_organized")
    val eventsOrganized: Int,
    @SerializedName("consultancies")
    val consultancies: Int,
    @SerializedName("startups")
    val startups: Int,
    @SerializedName("extension_works")
    val extensionWorks: Int
)
