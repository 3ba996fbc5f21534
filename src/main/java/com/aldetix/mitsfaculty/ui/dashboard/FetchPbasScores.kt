/*
 * Fetches Pbas scores for one academic year and returns the raw Retrofit response.
 */
package com.aldetix.mitsfaculty.ui.dashboard

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.PbasScoreResponse
import retrofit2.Response

suspend fun fetchPbasScores(fragment: DashboardFragment, academicYear: String): Response<PbasScoreResponse> {
    val service = ApiClient.getService(fragment.requireContext())
    // The academicYear string goes to the service unchanged, with no checks here.
    return service.getPbasScores(academicYear)
}
