/*
 * Sends a FacAdminRole entry to createAdminRole and returns the Retrofit Response, leaving all
 * status checks to the caller.
 */
package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.FacAdminRole
import retrofit2.Response

private suspend fun PbasTableFragment.requestAdminRole(entry : FacAdminRole) : Response<FacAdminRole> {
    return ApiClient.getService(requireContext()).createAdminRole(entry)
}
