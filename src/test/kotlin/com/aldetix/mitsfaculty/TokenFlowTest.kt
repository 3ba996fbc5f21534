/*
 * Calls the app's ApiClient against backend to check how an expired access token, a refresh cut
 * off by the network, a refused refresh and a wrong app secret each end. TokenFlowTest shortens
 * tokenSeconds so that a 1200 ms sleep outlives the access token. AppSecretTest sets appSecret and
 * then changes the mits.androidSecret property so the secrets differ. Each test reads the result
 * from the response code, the tokens left in prefs and the next activity Robolectric records as
 * started.
 */
package com.aldetix.mitsfaculty

import com.aldetix.mitsfaculty.data.api.ApiClient
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class TokenFlowTest : AppTestBase() {

    /**
     * One second is shorter than the 1200 ms the tests sleep, so the access token has expired by
     * the next call.
     */
    override val tokenSeconds = 1L

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun expiredAccessTokenIsRefreshedAndTheRequestRetried() {
        signIn()
        val before = prefs.getAccessToken()
        Thread.sleep(1200)
        val response = runBlocking { ApiClient.getService(app).getProfile() }
        assertEquals(200, response.code())
        assertEquals("Dr. Asha Verma", response.body()!!.name)
        assertNotEquals(before, prefs.getAccessToken())
    }

    @Test
    fun refreshCutOffByTheNetworkKeepsTheUserSignedIn() {
        signIn()
        val service = ApiClient.getService(app)
        Thread.sleep(1200)
        // ServerSocket(0) takes a free port and closes it straight away, so the base URL then
        // points at a port nothing listens on and the refresh fails with an IOException.
        System.setProperty("mits.baseUrl", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val failure = runCatching { runBlocking { service.getProfile() } }.exceptionOrNull()
        assertTrue("$failure", failure is IOException)
        assertNotNull(prefs.getRefreshToken())
        // No activity is started, so the failed refresh does not send the user to sign in again.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun refusedRefreshSignsOut() {
        // Neither token came from the server, so the refresh is refused.
        prefs.saveTokens("stale-access", "unknown-refresh")
        val response = runBlocking { ApiClient.getService(app).getProfile() }
        assertEquals(401, response.code())
        assertNull(prefs.getAccessToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class AppSecretTest : AppTestBase() {

    override val appSecret = "server-secret"

    @Test
    fun appSecretRefusalRestartsAtTheGate() {
        signIn()
        // The property is changed after signIn, so the tokens are still valid and only the secret
        // differs.
        System.setProperty("mits.androidSecret", "another-secret")
        val app = RuntimeEnvironment.getApplication()
        val response = runBlocking { ApiClient.getService(app).getProfile() }
        assertEquals(401, response.code())
        assertNull(prefs.getAccessToken())
        assertEquals(GatekeeperActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun matchingSecretIsAccepted() {
        signIn()
        val response = runBlocking { ApiClient.getService(RuntimeEnvironment.getApplication()).getProfile() }
        assertEquals(200, response.code())
    }
}
