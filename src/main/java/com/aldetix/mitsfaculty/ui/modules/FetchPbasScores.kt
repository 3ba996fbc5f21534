/*
 * Fetches Pbas scores through the ApiClient service and hands the raw Retrofit Response back to
 * the caller.
 */
package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.PbasScoreResponse
import retrofit2.Response

private suspend fun PbasTableFragment.fetchPbasScores() : Response<PbasScoreResponse> {
    // requireContext throws if the fragment is not attached, so call this only while it is
    // attached.
    return ApiClient.getService(requireContext()).getPbasScores(null)
}
