/*
 * Holds one student mentee's profile together with that student's mentoring comments, each
 * property mapped by Gson's SerializedName to its JSON key.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so every argument must be passed; departmentName, studentMobile, email1,
 * studPhoto and mentoringComments are nullable.
 */
data class StudentMentee(
	@SerializedName("roll")
	val roll: String,

	@SerializedName("name")
	val name: String,

	@SerializedName("department")
	val department: String,

	@SerializedName("department_name")
	val departmentName: String?,

	@SerializedName("passingyear")
	val passingYear: Int,

	@SerializedName("gender")
	val gender: String,

	@SerializedName("studentmobile")
	val studentMobile: String?,

	@SerializedName("email1")
	val email1: String?,

	@SerializedName("stud_photo")
	val studPhoto: String?,

	@SerializedName("mentoring_comments")
	val mentoringComments: List<MentoringComment>?
)
