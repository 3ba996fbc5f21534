/*
 * Resolves each setting from a JVM system property, then from an environment variable, treating
 * empty values as unset. When neither is set, it falls back to the built-in URL or to an empty
 * secret.
 */
package com.aldetix.mitsfaculty.util

/**
 * The backend's address and the app secret, read from settings: the system property first, then
 * the environment variable (mits.baseUrl / MITS_BASE_URL, mits.androidSecret / MITS_ANDROID_SECRET).
 */
object EnvHelper {

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8000/"

    private fun setting(property: String, variable: String): String? =
        System.getProperty(property)?.takeIf { it.isNotEmpty() } ?: System.getenv(variable)?.takeIf { it.isNotEmpty() }

    /**
     * Always ends with "/", as Retrofit requires of a base URL.
     */
    fun getBaseUrl(): String {
        val url = setting("mits.baseUrl", "MITS_BASE_URL") ?: DEFAULT_BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * Empty when no secret is set; the clients then send no X-Android-Secret header.
     */
    fun getXAndroidSecret(): String = setting("mits.androidSecret", "MITS_ANDROID_SECRET") ?: ""
}
