package com.qualarel.zumbaanywhere.view.login

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.login.LoginFragment
import app.login.ui.CrossAppLoginFragment
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential
import com.google.firebase.analytics.FirebaseAnalytics
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.services.LogoutService
import com.qualarel.zumbaanywhere.view.home.profile.ProfileActivity
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import start.AppTest
import start.Host
import stubs.play.ShadowCredentialsClient
import stubs.sibling.SiblingApps

/**
 * Sign-in's other ways (a sibling app's account, forgot password, Facebook, Smart Lock) and the
 * logout service, from LoginActivity as MainActivity opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInMoreTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun forgetSavedCredentials() = ShadowCredentialsClient.saved.clear()

    @Test
    fun crossAppLogin() {
        // an app that only has the family's package prefix, signed by no one the assetlinks file names
        SiblingApps.install(app, "com.meldetor.impostor", Host.backend, "ben@example.test")
        SiblingApps.install(app, "com.meldetor.zinplay", Host.backend, "ana@example.test")
        val intent = Host.nextStarted(Host.launchMain())!!

        // "not me": the password sign-in shows alone, and signs in
        var login = Host.launch(intent) as FragmentActivity
        assertTrue(Host.waitFor { login.findViewById<View>(R.id.cross_app_login_continue_btn) != null })
        // the screen turns: the same two screens come back, with no second lookup over them
        login = Host.recreate(login) as FragmentActivity
        assertEquals(1, login.supportFragmentManager.fragments.count { it is LoginFragment })
        assertEquals(1, login.supportFragmentManager.fragments.count { it is CrossAppLoginFragment })
        assertEquals("Continue as Ana", login.findViewById<TextView>(R.id.cross_app_login_continue_btn).text.toString())
        assertEquals("You are signed in as ana@example.test.", login.findViewById<TextView>(R.id.cross_app_login_text).text.toString())
        login.findViewById<View>(R.id.cross_app_login_not_me_btn).performClick()
        Host.idle()
        assertTrue(FirebaseAnalytics.getInstance(login).loggedEventsForTest.any { it.name == "cross_app_not_me" })
        assertNull(login.findViewById<View>(R.id.cross_app_login_text))
        val form = login.supportFragmentManager.fragments.single { it is LoginFragment }.requireView()
        form.findViewById<TextView>(R.id.login_email).text = "ana@example.test"
        form.findViewById<TextView>(R.id.login_password).text = "Dance-2024"
        form.findViewById<View>(R.id.login_sign_in_btn).performClick()
        assertEquals(MainActivity::class.java.name, Host.nextStarted(login)!!.component!!.className)

        // Continue: signed in with the sibling's token
        login = Host.launch(intent) as FragmentActivity
        assertTrue(Host.waitFor { login.findViewById<View>(R.id.cross_app_login_continue_btn) != null })
        login.findViewById<View>(R.id.cross_app_login_continue_btn).performClick()
        assertEquals(MainActivity::class.java.name, Host.nextStarted(login)!!.component!!.className)
    }

    @Test
    fun crossAppTokenArrivingAfterTheScreenIsLeftShowsOnReturn() {
        SiblingApps.install(app, "com.meldetor.zinplay", Host.backend, "ana@example.test")
        val intent = Host.nextStarted(Host.launchMain())!!
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().pause().saveInstanceState(Bundle()).stop()
        assertTrue(Host.waitFor { login.get().supportFragmentManager.fragments.any { it is CrossAppLoginFragment } })
        login.restart().start().resume()
        assertTrue(Host.waitFor { login.get().findViewById<View>(R.id.cross_app_login_continue_btn) != null })
    }

    @Test
    fun forgotPassword() {
        val login = Host.launch(Host.nextStarted(Host.launchMain())!!)
        login.findViewById<View>(R.id.login_forgot_password).performClick()
        val forgot = Host.launch(Host.nextStarted(login)!!)
        val resetsBefore = Host.backend.passwordResets().size

        forgot.findViewById<View>(R.id.forgot_reset_btn).performClick()
        assertTrue(Host.waitFor { textShown(forgot, forgot.getString(R.string.error_empty_email)) })
        assertEquals(resetsBefore, Host.backend.passwordResets().size)

        Thread.sleep(600) // past the fast-click guard
        forgot.findViewById<TextView>(R.id.forgot_email).text = "ana@example.test"
        forgot.findViewById<View>(R.id.forgot_reset_btn).performClick()
        assertTrue(Host.waitFor { forgot.findViewById<View>(R.id.forgot_success_layout).visibility == View.VISIBLE })
        assertEquals("ana@example.test", Host.backend.passwordResets().last())
    }

    @Test
    fun facebookLogin() {
        val login = loginWithFacebookReady()

        // cancelled in Facebook's screen: the login screen stays as it was
        login.findViewById<View>(R.id.login_facebook_btn).performClick()
        val cancelled = facebookRequest(login)
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        Host.idle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(login.supportFragmentManager.findFragmentByTag("FacebookErrorDialog"))
        assertEquals(View.GONE, login.findViewById<View>(R.id.base_progress).visibility)

        // Ana's Facebook account: its token is exchanged for a session
        Thread.sleep(600) // past the fast-click guard
        login.findViewById<View>(R.id.login_facebook_btn).performClick()
        facebookAnswers(login, "fb-ana-0001", "710001")
        assertEquals(MainActivity::class.java.name, Host.nextStarted(login)!!.component!!.className)
    }

    @Test
    fun facebookAccountWithoutMembershipShowsFacebookErrorDialog() {
        val login = loginWithFacebookReady()
        login.findViewById<View>(R.id.login_facebook_btn).performClick()
        facebookAnswers(login, "fb-nobody-0009", "710009")
        assertTrue(Host.waitFor { login.supportFragmentManager.findFragmentByTag("FacebookErrorDialog") != null })
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun smartLock() {
        val intent = Host.nextStarted(Host.launchMain())!!

        // none saved: nothing happens
        var login = Host.launch(intent)
        assertEquals("", login.findViewById<TextView>(R.id.login_email).text.toString())
        assertNull(shadowOf(login).lastIntentSenderRequest)

        // one saved: it fills the fields
        ShadowCredentialsClient.saved.add(Credential.Builder("ana@example.test").setPassword("Dance-2024").build())
        login = Host.launch(intent)
        assertTrue(Host.waitFor { login.findViewById<TextView>(R.id.login_email).text.toString() == "ana@example.test" })
        assertEquals("Dance-2024", login.findViewById<TextView>(R.id.login_password).text.toString())

        // several: Play services' picker opens, and the one picked fills the fields
        ShadowCredentialsClient.saved.add(Credential.Builder("pia@example.test").setPassword("Salsa-2024").build())
        login = Host.launch(intent)
        assertTrue(Host.waitFor { shadowOf(login).lastIntentSenderRequest != null })
        assertEquals("", login.findViewById<TextView>(R.id.login_email).text.toString())
        val picked = Intent().putExtra(Credential.EXTRA_KEY, ShadowCredentialsClient.saved[1])
        shadowOf(login).callOnActivityResult(shadowOf(login).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, picked)
        assertTrue(Host.waitFor { login.findViewById<TextView>(R.id.login_email).text.toString() == "pia@example.test" })
        assertEquals("Salsa-2024", login.findViewById<TextView>(R.id.login_password).text.toString())
    }

    @Test
    fun logoutServiceDeletesTheNotificationTokenBeforeItStops() {
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        assertTrue(Host.waitFor { Host.backend.notificationTokens("ana@example.test").isNotEmpty() })
        val settings = Host.launch(Intent(app, ProfileActivity::class.java))
        settings.findViewById<View>(R.id.profile_sign_out).performClick()
        FacebookSdk.sdkInitialize(app) // as SignInTest says: FacebookInitProvider's work at a process start
        Host.launch(Host.nextStarted(settings)!!)

        // Android runs the service the app started, and destroys it once it stops itself
        val intent = shadowOf(app).allStartedServices.first { it.component?.className == LogoutService::class.java.name }
        val token = intent.getStringExtra("extra_firebase_token")
        assertTrue(Host.backend.notificationTokens("ana@example.test").contains(token))
        val controller = Robolectric.buildService(LogoutService::class.java, intent).create().startCommand(0, 1)
        assertTrue(stopsItself(controller.get()))
        assertFalse(Host.backend.notificationTokens("ana@example.test").contains(token))
        controller.destroy()
    }

    /** Waits up to five seconds for the service to stop itself, looking often enough to see what the server holds as it stops. */
    private fun stopsItself(service: Service): Boolean {
        repeat(5000) {
            Host.idle()
            if (shadowOf(service).isStoppedBySelf) return true
            Thread.sleep(1)
        }
        return false
    }

    /** The login screen, with the Facebook SDK started and no Facebook session left from another test. */
    private fun loginWithFacebookReady(): FragmentActivity {
        // as SignInTest says: FacebookInitProvider's work at a process start
        FacebookSdk.sdkInitialize(app)
        LoginManager.getInstance().logOut()
        // a normal permission, which a device grants at install (Facebook's login checks it)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        return Host.launch(Host.nextStarted(Host.launchMain())!!) as FragmentActivity
    }

    /**
     * Plays the Facebook app, the host of Facebook's login: the library's FacebookActivity, run from
     * the app's intent, hands the login to the Facebook app's ProxyAuth screen, which answers as that
     * app does with the signed-in account's token; FacebookActivity's result goes back to the login
     * screen.
     */
    private fun facebookAnswers(login: Activity, token: String, userId: String) {
        val request = facebookRequest(login)
        val controller = Robolectric.buildActivity(FacebookActivity::class.java, request.intent)
        shadowOf(controller.get()).setCallingActivity(login.componentName)
        val facebook = controller.setup().get()
        Host.idle()
        val proxyAuth = shadowOf(facebook).nextStartedActivityForResult
        assertEquals("com.facebook.katana", proxyAuth.intent.component!!.packageName)
        shadowOf(facebook).nextStartedActivity
        val signedRequest = "signature." + Base64.encodeToString("{\"user_id\":\"$userId\"}".toByteArray(), Base64.NO_WRAP)
        shadowOf(facebook).receiveResult(proxyAuth.intent, Activity.RESULT_OK, Intent()
                .putExtra("access_token", token)
                .putExtra("expires_in", "5183999")
                .putExtra("granted_scopes", "email,public_profile")
                .putExtra("signed_request", signedRequest))
        Host.idle()
        assertTrue(facebook.isFinishing)
        shadowOf(login).receiveResult(request.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
        Host.idle()
    }

    /** Facebook's screen, as the login screen started it for its result. */
    private fun facebookRequest(login: Activity): ShadowActivity.IntentForResult {
        assertEquals(FacebookActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        return shadowOf(login).nextStartedActivityForResult
    }

    private fun textShown(activity: Activity, text: String): Boolean =
            views(activity.window.decorView).any { it is TextView && it.text.toString() == text }

    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
