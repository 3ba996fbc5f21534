/*
 * Fetches the activities summary and returns the raw Retrofit response, so the caller must check
 * the status and body.
 */
package com.aldetix.mitsfaculty.ui.dashboard

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.FacultyActivitiesSummaryResponse
import retrofit2.Response

suspend fun fetchActivitiesSummary(fragment: DashboardFragment): Response<FacultyActivitiesSummaryResponse> {
    // requireContext throws if the fragment is not attached.
    val service = ApiClient.getService(fragment.requireContext())
    return service.getActivitiesSummary()
}
