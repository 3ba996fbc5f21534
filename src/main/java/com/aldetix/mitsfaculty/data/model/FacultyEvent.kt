/*
 * Describes one faculty event as Gson parses it from JSON: its type, role, dates, venue, mode,
 * sponsor and money figures, each under the key given in its SerializedName annotation.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin generates a no-argument constructor and any key
 * missing from the JSON stays null. Dates stay raw strings, and durationDays is read as given, not
 * computed from them.
 */
data class FacultyEvent(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("ay")
    val ay: String? = null,

    @SerializedName("eventtype_name")
    val eventtypeName: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("role_name")
    val roleName: String? = null,

    @SerializedName("from_date")
    val fromDate: String? = null,

    @SerializedName("to_date")
    val toDate: String? = null,

    @SerializedName("duration_days")
    val durationDays: Int? = null,

    @SerializedName("coparticipants_count")
    val coparticipantsCount: Int? = null,

    @SerializedName("onlineoffline")
    val onlineoffline: String? = null,

    @SerializedName("venue")
    val venue: String? = null,

    @SerializedName("remarks")
    val remarks: String? = null,

    @SerializedName("sponsor")
    val sponsor: String? = null,

    @SerializedName("revenue")
    val revenue: Double? = null,

    @SerializedName("expense")
    val expense: Double? = null,

    @SerializedName("file_link")
    val fileLink: String? = null
)
