/*
 * Maps an extension work record to and from JSON through Gson's SerializedName keys.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments.
 */
data class ExtensionWork(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("faculty") val faculty: Int? = null,
    @SerializedName("typeofwork") val typeofwork: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("score_claimed") val scoreClaimed: Double? = null,
    @SerializedName("ay") val ay: String? = null,
    @SerializedName("verified") val verified: Boolean? = null
)
