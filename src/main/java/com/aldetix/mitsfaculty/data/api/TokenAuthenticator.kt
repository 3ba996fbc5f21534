package com.aldetix.mitsfaculty.data.api

import android.content.Context
import android.content.Intent

import com.aldetix.mitsfaculty.data.model.TokenRefreshRequest
import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.ui.auth.LoginActivity
import com.aldetix.mitsfaculty.util.EnvHelper

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * OkHttp calls this on a 401. Returning a request retries with it; returning null hands the 401 to
 * the caller.
 */
class TokenAuthenticator(private val context: Context) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // If it is a security check failure (not a token issue), don't trigger login redirect here
        val wwwAuth = response.header("WWW-Authenticate") ?: ""
        val bodyStr = try { response.peekBody(2048).string() } catch (e: Exception) { "" }
        // A failed app-secret check cannot be cured by a new token, so it is left to the security
        // interceptor in ApiClient.
        if (wwwAuth.contains("AndroidAppSecret", ignoreCase = true) || 
            bodyStr.contains("Layer 1 Security Check failed", ignoreCase = true)) {
            return null
        }

        val prefs = PrefsHelper.getInstance(context)
        // With no refresh token there is nothing to refresh, so the 401 is returned as is.
        val currentRefreshToken = prefs.getRefreshToken() ?: return null

        // Serializes concurrent 401s so only one of them performs the refresh.
        synchronized(this) {
            val currentAccessToken = prefs.getAccessToken()
            val authHeader = response.request.header("Authorization")
            val sentToken = authHeader?.removePrefix("Bearer ")?.trim()

            // If token was already refreshed by another thread, retry with current token
            if (currentAccessToken != null && currentAccessToken != sentToken) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $currentAccessToken")
                    .build()
            }

            // Refresh synchronously using a separate client without the logging/auth interceptors
            val newAccessToken = refreshAccessTokenSync(context, currentRefreshToken)
            if (newAccessToken != null) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $newAccessToken")
                    .build()
            } else {
                // Refresh failed — force logout
                prefs.clear()
                // Prefs are cleared first, so the login screen starts with no tokens.
                redirectToLogin(context)
                return null
            }
        }
    }

    /**
     * This client has no authenticator, so a 401 from the refresh endpoint cannot re-enter
     * authenticate.
     */
    private fun refreshAccessTokenSync(context: Context, refreshToken: String): String? {
        try {
            // Separate client that only adds the app secret header
            val clientWithSecret = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val req = chain.request().newBuilder()
                    EnvHelper.getXAndroidSecret().takeIf { it.isNotEmpty() }?.let { secret ->
                        req.header("X-Android-Secret", secret)
                    }
                    chain.proceed(req.build())
                }
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(EnvHelper.getBaseUrl())
                .client(clientWithSecret)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val service = retrofit.create(ApiService::class.java)

            val call = service.refreshToken(TokenRefreshRequest(refreshToken))
            val response = call.execute()

        return if (response.isSuccessful && response.body() != null) {
            val newAccess = response.body()!!.access
            // If the response omits refresh, the current refresh token is saved again alongside
            // the new access token.
            val newRefresh = response.body()!!.refresh ?: refreshToken
            PrefsHelper.getInstance(context).saveTokens(newAccess, newRefresh)
            newAccess
        } else {
                null
            }
        } catch (e: IOException) {
            // A network failure says nothing of the refresh token: it fails this call and keeps
            // the user signed in.
            throw e
        } catch (e: Exception) {
            // Other errors return null, which authenticate treats as a failed refresh and logs out.
            e.printStackTrace()
            return null
        }
    }

    private fun redirectToLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java).apply {
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK removes the screens
            // of the logged-out session.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }
}
