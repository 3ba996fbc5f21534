/*
 * Pairs an achievement id string with its detail text, both from JSON.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

data class FacAchType(
    @SerializedName("achv_id") val achvId: String,
    @SerializedName("achievement_detail") val achievementDetail: String
)
