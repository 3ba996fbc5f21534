package com.aldetix.mitsfaculty.data.api

import android.content.Context
import android.content.Intent

import com.aldetix.mitsfaculty.data.pref.PrefsHelper
import com.aldetix.mitsfaculty.ui.auth.GatekeeperActivity
import com.aldetix.mitsfaculty.util.EnvHelper

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one ApiService for the process; the context and prefs given to the first getService call
 * are captured by every interceptor built here.
 */
object ApiClient {

    @Volatile
    private var apiService: ApiService? = null

    fun getService(context: Context): ApiService {
        // Only the first call builds the client; later calls, and a call that waited for the lock
        // while the first one built it, return the cached service.
        return apiService ?: synchronized(this) {
            apiService?.let { return it }
            val retrofit = buildRetrofit(context)
            val service = retrofit.create(ApiService::class.java)
            apiService = service
            service
        }
    }

    private fun buildRetrofit(context: Context): Retrofit {
        val prefs = PrefsHelper.getInstance(context)

        // Bodies carry passwords and tokens, so only headers are logged, with credentials redacted
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
            redactHeader("X-Android-Secret")
        }

        // Headers are read from prefs on every request, so tokens saved after the client is built
        // are used without rebuilding it.
        val authInterceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()

            // Inject the mandatory Android App Secret into every request
            EnvHelper.getXAndroidSecret().takeIf { it.isNotEmpty() }?.let { secret ->
                request.header("X-Android-Secret", secret)
            }

            // Inject the access token if it's available
            prefs.getAccessToken()?.let { token ->
                request.header("Authorization", "Bearer $token")
            }
            chain.proceed(request.build())
        }

        // Only a 401 naming the app secret (in WWW-Authenticate or the body text) wipes prefs and
        // restarts at GatekeeperActivity; any other 401 is passed through unchanged.
        val securityInterceptor = Interceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.code == 401) {
                val wwwAuth = response.header("WWW-Authenticate") ?: ""
                // Reads at most 2048 bytes and leaves the body readable for the caller; any read
                // failure counts as empty text.
                val bodyStr = try { 
                    // peekBody is safe to call when we just need to check if it contains specific strings
                    response.peekBody(2048).string() 
                } catch (e: Exception) { "" }
                
                if (wwwAuth.contains("AndroidAppSecret", ignoreCase = true) || 
                    bodyStr.contains("Layer 1 Security Check failed", ignoreCase = true)) {
                    prefs.clear()
                    val intent = Intent(context, GatekeeperActivity::class.java).apply {
                        // NEW_TASK is needed because this context need not be an Activity;
                        // CLEAR_TASK drops the existing back stack.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    context.startActivity(intent)
                }
            }
            response
        }

        // Interceptors run in the order added, so the secret and token headers are already set
        // when logging prints the request. Authenticator retries happen below all three, so
        // securityInterceptor sees the response after any token refresh.
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(securityInterceptor)
            .addInterceptor(logging)
            .authenticator(TokenAuthenticator(context))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(EnvHelper.getBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
