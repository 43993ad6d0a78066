/*
 * Login screen that clears the stored session when it is opened after a logout. setupLoginView
 * reads the reason and optional exception from the intent. If an access token is stored, it wipes
 * every preference key, emits clearedEvents and cancels reminder work. It then starts
 * LogoutService with the old tokens, logs unexpected logouts, signs out of Facebook and notifies
 * the logout listener. createLogoutIntent builds the intent that carries these extras, and a
 * successful sign-in replaces the task's screens with MainActivity.
 */
package com.qualarel.zumbaanywhere.view.login

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.auth.error.AuthErrorType
import com.qualarel.zumbaanywhere.logout.LogoutHelper
import com.qualarel.zumbaanywhere.services.LogoutService
import com.qualarel.zumbaanywhere.view.main.MainActivity
import app.membership.MembershipAlertFragment
import app.auth.login.view.AbstractLoginActivity
import app.auth.login.view.LoggedOutUserAction
import app.network.error.addFragmentAllowingStateLoss
import app.network.error.logErrorWithDefaults
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.meldetor.zinrecord.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.io.Serializable
import javax.inject.Inject

class LoginActivity : AbstractLoginActivity(), HasAndroidInjector {

    @Inject
    lateinit var logoutHelper: LogoutHelper

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun setupLoginView() {
        // A non-null cast, so an intent without this extra throws here; intents from
        // createLogoutIntent always carry it.
        val reason = intent.getSerializableExtra(EXTRA_LOGOUT_REASON) as AuthErrorType
        // The safe cast yields null when no exception was passed.
        val exception = intent.getSerializableExtra(EXTRA_LOGOUT_EXCEPTION) as? Throwable
        // The tokens are read before the preferences are wiped, so they can still be handed to
        // LogoutService.
        val accessToken = logoutHelper.userStorage.getAccessToken()
        val firebaseToken = logoutHelper.userStorage.getFirebaseToken()
        // the session is only cleared when a user was logged in
        if (accessToken != null) {
            val userStorage = logoutHelper.userStorage
            val editor = userStorage.editor
            // Every key is removed through one editor, and the removals are committed before
            // clearedEvents emits.
            for (key in userStorage.preferences.all.keys) {
                editor.remove(key)
            }
            editor.commit()
            userStorage.clearedEvents.onNext(Unit)
            logoutHelper.workManagerProvider.get().cancelAllWorkByTag("LiveStreamRemindersTag")
            val context = logoutHelper.context
            context.startService(Intent(context, LogoutService::class.java)
                    .putExtra("extra_access_token", accessToken)
                    .putExtra("extra_firebase_token", firebaseToken))
            // Logouts with the IGNORE default or a user click are not logged; any other reason is
            // logged with whether a network was connected.
            if (reason != AuthErrorType.IGNORE && reason != AuthErrorType.USER_LOGOUT_CLICK) {
                val connectivityManager = logoutHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val connected = connectivityManager?.activeNetworkInfo?.isConnected ?: false
                logErrorWithDefaults("LogoutHelper",
                        "User was logged out because of: $reason Had Internet connection? ${connected}Throwable: $exception",
                        null)
            }
            LoginManager.getInstance().logOut()
            logoutHelper.logoutListener.onLoggedOut()
        }
    }

    /**
     * firstName is unused here; finishAffinity closes this activity and those beneath it with the
     * same affinity, so Back does not return to login.
     */
    override fun onSignedIn(firstName: String) {
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()
    }

    override fun showMembershipAlert() {
        MembershipAlertFragment().apply {
            // The dialog is untitled, uses the app theme and is added under the tag
            // SubscriptionExpiredDialog.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
            supportFragmentManager.addFragmentAllowingStateLoss(this, "SubscriptionExpiredDialog")
        }
    }

    override fun showUserNotValid() {
        // The snackbar is anchored on the content view and takes the error background colour.
        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        val backgroundColor = rootView.context.getColor(R.color.snackbar_error)
        Snackbar.make(rootView, rootView.resources.getText(R.string.user_not_valid_error), Snackbar.LENGTH_LONG).apply {
            view.setBackgroundColor(backgroundColor)
        }.show()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injected fields are already set while the
        // parent's onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val EXTRA_LOGOUT_REASON = "extra_logout_reason"
        private const val EXTRA_LOGOUT_EXCEPTION = "extra_logout_exception"
        private const val LOGOUT_USER_ACTION = "logged_out_user_action"

        /**
         * The defaults describe a plain logout with no user action, the IGNORE reason and no
         * exception; IGNORE also keeps setupLoginView from logging an error.
         */
        fun createLogoutIntent(context: Context,
                               action: LoggedOutUserAction? = null,
                               reason: AuthErrorType = AuthErrorType.IGNORE,
                               exception: Throwable? = null): Intent {
            val bundle = Bundle().apply {
                putSerializable(EXTRA_LOGOUT_REASON, reason)
                putSerializable(EXTRA_LOGOUT_EXCEPTION, exception)
            }

            return Intent(context, LoginActivity::class.java).apply {
                // The action travels as a top-level extra, while the reason and exception arrive
                // through the bundle merged in by putExtras.
                putExtra(LOGOUT_USER_ACTION, action)
                putExtras(bundle)
            }
        }

        /**
         * Sign-out from the settings screen, which names only the reason.
         */
        fun createLogoutIntent(context: Context, authErrorType: AuthErrorType): Intent =
                createLogoutIntent(context, null, authErrorType)
    }
}
