package com.aldetix.mitsfaculty

import android.view.View
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatekeeperTest : AppTestBase() {

    @Test
    fun newUserIsSentToSignIn() {
        val activity = launchApp()
        assertTrue(activity is LoginActivity)
        assertTrue(texts(activity).contains("Version 1.0"))
    }
}
