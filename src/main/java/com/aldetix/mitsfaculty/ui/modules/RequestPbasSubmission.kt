/*
 * Submits a Pbas entry through createPbasSubmission, suspending until the call completes and
 * returning the unchecked Response.
 */
package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.Pbas
import retrofit2.Response

private suspend fun PbasTableFragment.requestPbasSubmission(entry : Pbas) : Response<Pbas> {
    return ApiClient.getService(requireContext()).createPbasSubmission(entry)
}
