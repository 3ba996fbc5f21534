/*
 * Holds one faculty achievement record read from JSON by Gson, with each property tied to its
 * snake_case key through @SerializedName.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null. The dates, duration and fileproof values stay as raw strings and are not parsed
 * here.
 */
data class Achievement(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("achv_id") val achvId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("ay") val ay: String? = null,
    @SerializedName("achv_type_detail") val achvTypeDetail: String? = null,
    @SerializedName("fromdate") val fromDate: String? = null,
    @SerializedName("todate") val toDate: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("organizedby") val organizedBy: String? = null,
    @SerializedName("online_offline") val onlineOffline: String? = null,
    @SerializedName("venue") val venue: String? = null,
    @SerializedName("achievement_details") val achievementDetails: String? = null,
    @SerializedName("is_external") val isExternal: Boolean? = null,
    @SerializedName("coparticipants_count") val coparticipantsCount: Int? = null,
    @SerializedName("fileproof") val fileproof: String? = null
)
