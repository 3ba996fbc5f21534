/*
 * Posts an ExtensionWork entry through createExtensionWork and returns the whole Response, so
 * non-success HTTP codes arrive in it rather than as exceptions.
 */
package com.aldetix.mitsfaculty.ui.modules

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.data.model.ExtensionWork
import retrofit2.Response

private suspend fun PbasTableFragment.requestExtensionWork(entry : ExtensionWork) : Response<ExtensionWork> {
    return ApiClient.getService(requireContext()).createExtensionWork(entry)
}
