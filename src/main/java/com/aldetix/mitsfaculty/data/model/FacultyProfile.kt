/*
 * Describes a profile record that Gson maps to and from JSON, binding each property to the
 * snake_case key in its SerializedName annotation, so renaming a property leaves the JSON keys
 * unchanged.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only name and mitsEmail are declared non-null, and id defaults to null when Kotlin code omits
 * it. Similar keys such as designation and design_name, or photo and fac_photo, stay separate, and
 * nothing here picks between them. Experience keys map to Double, so 3.5 under acad_experience
 * becomes acadExperience = 3.5.
 */
data class FacultyProfile(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String,
    @SerializedName("mits_email") val mitsEmail: String,
    @SerializedName("designation") val designation: String?,
    @SerializedName("design_name") val designName: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("pers_phone") val persPhone: String?,
    @SerializedName("personal_email") val personalEmail: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("perm_address") val permAddress: String?,
    @SerializedName("local_address") val localAddress: String?,
    @SerializedName("photo") val photo: String?,
    @SerializedName("fac_photo") val facPhoto: String?,
    @SerializedName("emp_id") val empId: String?,
    @SerializedName("teacherid") val teacherId: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("dob") val dob: String?,
    @SerializedName("join_date") val joinDate: String?,
    @SerializedName("specialisation") val specialisation: String?,
    @SerializedName("highest_degree_name") val highestDegreeName: String?,
    @SerializedName("degree_institute") val degreeInstitute: String?,
    @SerializedName("acad_experience") val acadExperience: Double?,
    @SerializedName("industry_experience") val industryExperience: Double?,
    @SerializedName("office_phone") val officePhone: String?,
    @SerializedName("scopusid") val scopusId: String?,
    @SerializedName("orcid") val orcidId: String?,
    @SerializedName("researcherid") val researcherId: String?,
    @SerializedName("vidwanid") val vidwanId: String?
)
