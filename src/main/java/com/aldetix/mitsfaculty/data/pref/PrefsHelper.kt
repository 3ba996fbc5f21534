/*
 * Wraps one private SharedPreferences file behind a process-wide instance. getInstance builds that
 * instance on first use, and each accessor reads or writes a single key. Writes go through apply,
 * so a read right after a write already sees the new value while the disk write finishes in the
 * background. Cached screen data sits under prefixed keys, apart from the fixed token and user
 * keys, and clear wipes both kinds together.
 */
package com.aldetix.mitsfaculty.data.pref

import android.content.Context
import android.content.SharedPreferences

/**
 * One instance per process over the app's SharedPreferences: the tokens, the signed-in user's
 * details and the JSON that the screens cache for offline use.
 */
class PrefsHelper private constructor(context: Context) {

    /**
     * The instance outlives any screen, so it holds the application context rather than the
     * caller's context.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveTokens(access: String, refresh: String) {
        prefs.edit().putString(KEY_ACCESS, access).putString(KEY_REFRESH, refresh).apply()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    /**
     * Drops everything: tokens, user details and cached data.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    fun saveCachedData(key: String, json: String) {
        // The key is prefixed, so a caller's "profile" is stored as "cache_profile" and cannot
        // collide with the token or user keys.
        prefs.edit().putString(CACHE_PREFIX + key, json).apply()
    }

    fun getCachedData(key: String): String? = prefs.getString(CACHE_PREFIX + key, null)

    fun getUserName(): String? = prefs.getString(KEY_USER_NAME, null)

    fun setUserName(name: String?) {
        // Putting null removes the key, so the getter then returns null again; the same holds for
        // the role and email setters.
        prefs.edit().putString(KEY_USER_NAME, name).apply()
    }

    fun getUserRole(): String? = prefs.getString(KEY_USER_ROLE, null)

    fun setUserRole(role: String?) {
        prefs.edit().putString(KEY_USER_ROLE, role).apply()
    }

    fun getUserEmail(): String? = prefs.getString(KEY_USER_EMAIL, null)

    fun setUserEmail(email: String?) {
        prefs.edit().putString(KEY_USER_EMAIL, email).apply()
    }

    /**
     * The signed-in faculty's id, -1 when unknown.
     */
    var facultyId: Int
        get() = prefs.getInt(KEY_FACULTY_ID, -1)
        set(value) {
            prefs.edit().putInt(KEY_FACULTY_ID, value).apply()
        }

    companion object {
        private const val PREFS_NAME = "mits_faculty_prefs"
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_ROLE = "user_role"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_FACULTY_ID = "faculty_id"
        private const val CACHE_PREFIX = "cache_"

        @Volatile
        private var instance: PrefsHelper? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists. The
         * second check inside the lock stops two threads that both passed the first check from
         * building two instances.
         */
        fun getInstance(context: Context): PrefsHelper =
            instance ?: synchronized(this) {
                instance ?: PrefsHelper(context).also { instance = it }
            }
    }
}
