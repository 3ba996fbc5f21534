/*
 * Fetches the Pbas submission list as a raw Retrofit response.
 */
package com.aldetix.mitsfaculty.ui.dashboard

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Pbas
import retrofit2.Response

suspend fun fetchPbasList(fragment: DashboardFragment): Response<List<Pbas>> {
    // requireContext throws if the fragment is not attached.
    val service = ApiClient.getService(fragment.requireContext())
    return service.getPbasSubmissions()
}
