/*
 * Bundles a faculty profile with all of its related record lists into one object that Gson reads
 * from a single JSON response.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only profile is declared non-null; every list is nullable, so callers must treat an absent list
 * as null rather than empty. Patents reuse the Publication type.
 */
data class CompleteProfile(
    @SerializedName("profile")         val profile: FacultyProfile,
    @SerializedName("achievements")    val achievements: List<Achievement>?,
    @SerializedName("publications")    val publications: List<Publication>?,
    @SerializedName("patents")         val patents: List<Publication>?,
    @SerializedName("startups")        val startups: List<Startup>?,
    @SerializedName("projects")        val projects: List<Project>?,
    @SerializedName("events_conducted") val eventsConducted: List<FacultyEvent>?,
    @SerializedName("mentees")         val mentees: List<StudentMentee>?
)
