package com.qualarel.zumbaanywhere.logout

import android.content.Context
import android.content.SharedPreferences
import androidx.work.WorkManager
import app.cache.disk.DiskCache
import app.data.prefs.UserPreferences
import com.google.gson.Gson
import io.reactivex.processors.PublishProcessor
import javax.inject.Provider

/**
 * What LoginActivity needs to sign a user out: the user's stored session, the reminder work, and
 * the listener that clears what the session left behind.
 */
class LogoutHelper(userPreferences: UserPreferences, val workManagerProvider: Provider<WorkManager>, val context: Context) {

    val userStorage = UserStorage(userPreferences)

    val logoutListener = object : LogoutListener {
        // The cached responses belong to the user who signed out.
        override fun onLoggedOut() = DiskCache(context, Gson()).clearAll()
    }

    /**
     * The signed-in user's preferences, read and cleared by LoginActivity.
     */
    class UserStorage(private val userPreferences: UserPreferences) {
        val preferences: SharedPreferences get() = userPreferences.preferences
        val editor: SharedPreferences.Editor get() = userPreferences.sharedEditor
        // Signalled after a clear, so the preference flows emit their defaults again.
        val clearedEvents: PublishProcessor<Unit> get() = userPreferences.clearRequests

        fun getAccessToken(): String? = userPreferences.accessToken

        fun getFirebaseToken(): String? = userPreferences.firebaseToken
    }

    interface LogoutListener {
        fun onLoggedOut()
    }
}
