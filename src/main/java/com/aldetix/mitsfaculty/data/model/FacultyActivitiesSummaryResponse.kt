/*
 * Pairs the activity counts with an academic year and faculty name; each field is null when its
 * JSON key is absent.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class FacultyActivitiesSummaryResponse(
    @SerializedName("academic_year")
    val academicYear: String?,
    @SerializedName("faculty_name")
    val facultyName: String?,
    @SerializedName("summary")
    val summary: FacultyActivitiesSummary?
)
