/*
 * Maps a JSON record of deptroles, instiroles, score1, score2, faculty and ay through Gson keys.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so keys left out stay null.
 */
data class FacAdminRole(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("deptroles") val deptroles: String? = null,
    @SerializedName("score1") val score1: Double? = null,
    @SerializedName("instiroles") val instiroles: String? = null,
    @SerializedName("score2") val score2: Double? = null,
    @SerializedName("faculty") val faculty: Int? = null,
    @SerializedName("ay") val ay: String? = null,
    @SerializedName("verified") val verified: Boolean? = null
)
