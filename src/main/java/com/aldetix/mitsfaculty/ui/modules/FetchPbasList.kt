package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Pbas
import retrofit2.Response

/**
 * Private to this file, so same-named getResponse functions in sibling files never clash.
 */
private suspend fun PbasTableFragment.getResponse(): Response<List<Pbas>> {
    return ApiClient.getService(requireContext()).getPbasSubmissions()
}
