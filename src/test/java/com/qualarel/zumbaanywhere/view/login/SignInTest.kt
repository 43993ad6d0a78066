/*
 * Drives LoginActivity through the Host harness: it launches MainActivity with nobody signed in,
 * launches the activity that MainActivity starts next, then types credentials. Each test checks
 * field errors, snackbar text, dialogs or the next started intent, and Host.backend's reply
 * depends on the account and password sent. The later tests reach a signed-in state through
 * Host.signIn and the launch chain, then check token refresh, the encrypted session store and
 * sign-out. The private texts helper walks the decor view tree, so a snackbar's message can be
 * found without knowing its view id.
 */
package com.qualarel.zumbaanywhere.view.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.MasterKeys
import app.auth.error.AuthErrorType
import app.data.prefs.UserPreferences
import app.home.HomeFragment
import com.qualarel.zumbaanywhere.services.LogoutService
import com.qualarel.zumbaanywhere.view.home.profile.ProfileActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.FacebookSdk
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyStore
import start.AppTest
import start.Host

/** Sign in and sign out, from LoginActivity as MainActivity opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    @Test
    fun passwordSignIn() {
        // With no session, MainActivity starts LoginActivity; nextStarted returns that intent and
        // launch brings the activity up.
        val login = Host.launch(Host.nextStarted(Host.launchMain())!!)

        // empty fields: each shows its error, nothing is sent
        Host.typeAndSignIn(login, "", "")
        // Both empty fields are flagged in one pass: each gets its own error, and the check does
        // not stop at the first one.
        assertEquals(login.getString(R.string.error_empty_email), login.findViewById<TextView>(R.id.login_email).error?.toString())
        assertEquals(login.getString(R.string.login_empty_password), login.findViewById<TextView>(R.id.login_password).error?.toString())
        // No activity is started, because the sign-in never reaches the server.
        assertNull(shadowOf(login).nextStartedActivity)

        // a wrong password: the server's message in a snackbar
        Thread.sleep(600)
        // Host.backend refuses this password with a message. The assertion goes through
        // Host.waitFor because the snackbar appears only after the reply.
        Host.typeAndSignIn(login, "ana@example.test", "Wrong-2024")
        assertTrue(Host.waitFor { textShown(login, "The email or password is incorrect.") })
        // A refused password leaves the user on LoginActivity.
        assertNull(shadowOf(login).nextStartedActivity)

        // the right one: on to MainActivity
        Thread.sleep(600) // past the fast-click guard
        Host.typeAndSignIn(login, "ana@example.test", "Dance-2024")
        // A successful sign-in starts MainActivity, which then routes the signed-in user; it does
        // not go straight to the home screen.
        assertEquals(MainActivity::class.java.name, Host.nextStarted(login)!!.component!!.className)
    }

    @Test
    fun refusedMemberSeesTheMembershipAlert() {
        // The cast gives access to supportFragmentManager, which the dialog lookup needs.
        val login = Host.launch(Host.nextStarted(Host.launchMain())!!) as FragmentActivity
        Host.typeAndSignIn(login, "pia@example.test", "Salsa-2024")
        // This account passes the password check but is refused for its membership. The refusal
        // shows the dialog tagged SubscriptionExpiredDialog instead of a snackbar.
        assertTrue(Host.waitFor { login.supportFragmentManager.findFragmentByTag("SubscriptionExpiredDialog") != null })
        val alert = (login.supportFragmentManager.findFragmentByTag("SubscriptionExpiredDialog") as DialogFragment).requireView()

        // The right button opens a page whose extra_url is the profile address, with the tracking
        // parameters appended.
        alert.findViewById<View>(R.id.base_dialog_right_btn).performClick()
        val page = Host.nextStarted(login)!!
        assertEquals("https://www.fitness.example/profile?utm_source=studioapp&utm_medium=authentication&utm_campaign=get_into_good_standing",
                page.getStringExtra("extra_url"))

        // The left button starts LoginActivity again. It is clicked on the same dialog view after
        // the right one.
        alert.findViewById<View>(R.id.base_dialog_left_btn).performClick()
        assertEquals(LoginActivity::class.java.name, Host.nextStarted(login)!!.component!!.className)
    }

    @Test
    fun expiredTokenIsRefreshedAndAFailedRefreshSignsOut() {
        // Signs in, launches MainActivity and then the activity it starts, which leaves a stored
        // session.
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        val prefs = UserPreferences(RuntimeEnvironment.getApplication())
        // The current token is kept so that a refresh shows up as a changed value.
        val before = prefs.accessToken

        // Once every access token has expired, HomeFragment can only appear if the refresh token
        // was traded for a new access token, and the stored access token must then differ from
        // before.
        Host.backend.expireAccessTokens()
        val main = Host.launchMain()
        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
        assertNotEquals(before, prefs.accessToken)

        // The server does not know this refresh token, so the refresh fails. MainActivity is
        // expected to send the user to LoginActivity with FAILED_TO_REFRESH_TOKEN.
        prefs.refreshToken = "no-longer-known"
        Host.backend.expireAccessTokens()
        Host.launchMain()
        // The logout intent is read from the application's shadow and not from the launched
        // activity. next is assigned inside the lambda so the intent found there can be checked
        // afterwards.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        assertTrue(Host.waitFor { next = app.nextStartedActivity; next != null })
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertEquals(AuthErrorType.FAILED_TO_REFRESH_TOKEN, next!!.getSerializableExtra("extra_logout_reason"))
    }

    @Test
    fun sessionStoreWhoseKeystoreKeyIsGoneFallsBackToThePlainFile() {
        Host.signIn("ana@example.test", "Dance-2024")
        // the keystore lost the key the stored session is sealed with, e.g. the app's data came back from a backup
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry(MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC))
        // With the key gone, the sealed store cannot be opened. Reading it still returns normally:
        // the access token comes back null and no exception reaches the test.
        assertNull(UserPreferences(RuntimeEnvironment.getApplication()).accessToken)
    }

    @Test
    fun signOutFromSettingsClearsTheSessionAndStartsLogoutService() {
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        val prefs = UserPreferences(RuntimeEnvironment.getApplication())
        // ProfileActivity is launched directly; it holds the sign-out row.
        val settings = Host.launch(Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java))
        settings.findViewById<View>(R.id.profile_sign_out).performClick()
        val login = Host.nextStarted(settings)!!
        // Tapping sign-out opens LoginActivity with USER_LOGOUT_CLICK as the reason.
        assertEquals(AuthErrorType.USER_LOGOUT_CLICK, login.getSerializableExtra("extra_logout_reason"))

        // Robolectric creates a manifest's content providers only when their authority is used, so
        // what FacebookInitProvider does at a device's process start is done here
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        // The session and service checks below come after LoginActivity is launched from that
        // intent.
        Host.launch(login)
        assertNull(prefs.accessToken)
        val service = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices
                .first { it.component?.className == LogoutService::class.java.name }
        // LogoutService gets the access token and the Firebase token as extras, even though the
        // stored access token already reads null.
        assertNotNull(service.getStringExtra("extra_access_token"))
        assertNotNull(service.getStringExtra("extra_firebase_token"))
    }

    /**
     * The text must equal one TextView's whole text; a substring does not match.
     */
    private fun textShown(activity: Activity, text: String): Boolean = texts(activity.window.decorView).contains(text)

    /**
     * Collects depth-first. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
