package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Pbas
import retrofit2.Response

/**
 * Private to this file; HTTP error codes come back in the Response.
 */
private suspend fun PbasTableFragment.fetchPbasList(): Response<List<Pbas>> {
    return ApiClient.getService(requireContext()).getPbasSubmissions()
}
