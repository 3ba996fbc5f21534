// Stand-in for Firebase Cloud Messaging (the push service), which can't be had here: it hands out
// one push token for this device, a random one made when the process starts. Only the members
// that the app calls are here.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Token is an already-finished task holding a per-process random UUID, unlike Firebase's
 * server-issued token.
 */
class FirebaseMessaging private constructor() {

    private val deviceToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
