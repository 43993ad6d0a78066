package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer
import stubs.keystore.AndroidKeyStoreStandIn
import java.util.WeakHashMap

/**
 * What the tests that start the App need around it: the backend stand-in and the device's keystore
 * before Robolectric creates the App (call [start] from a @BeforeClass), a clean process between
 * tests ([reset] from an @After: Robolectric makes a new App for each test, while WorkManager and the
 * Firebase stand-ins keep static state), and the steps a person takes on the screens.
 */
object Host {

    lateinit var backend: BackendServer

    fun start() {
        backend = BackendServer.start()
        System.setProperty("backend.url", backend.url())
        AndroidKeyStoreStandIn.install()
    }

    fun stop() = backend.shutdown()

    fun reset() {
        backend.maintenance = false
        backend.forgetFeedback()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
        FirebaseDatabase.clearAllDataForTest()
        // fresh worker threads: a request that the test's end cancels interrupts its io thread, and a
        // pooled thread left interrupted would fail the next test's first request
        Schedulers.shutdown()
        Schedulers.start()
    }

    /** Android's start of the launcher activity. */
    fun launchMain(): MainActivity = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.meldetor.zinrecord", MainActivity::class.java.name)) as MainActivity

    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup()
        controllers[controller.get()] = controller
        idle()
        return controller.get()
    }

    private val controllers = WeakHashMap<Activity, ActivityController<Activity>>()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Back to a screen that another one covered: Android stops it and, once the covering one
     * closes, restarts and resumes it (which also ends a screen transition the covered screen
     * started, so that it lays out again).
     */
    fun returnTo(activity: Activity) {
        controllers.getValue(activity).pause().stop().restart().start().resume()
        idle()
    }

    /** Android recreating the screen (a rotation): the new activity, restored from the old one's saved state. */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.getValue(activity).recreate()
        controllers[controller.get()] = controller
        idle()
        return controller.get()
    }

    /** The screen the activity starts, waiting up to five seconds for the network answers that lead to it. */
    fun nextStarted(activity: Activity): Intent? {
        repeat(100) {
            idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component != null) return next
            Thread.sleep(50)
        }
        return null
    }

    /** Waits up to five seconds for a condition that network answers make true. */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Types the email and password into the login screen and taps "Sign in". */
    fun typeAndSignIn(login: Activity, email: String, password: String) {
        login.findViewById<TextView>(R.id.login_email).text = email
        login.findViewById<TextView>(R.id.login_password).text = password
        idle()
        login.findViewById<View>(R.id.login_sign_in_btn).performClick()
    }

    /** From the launcher to the screen after a password sign-in (MainActivity's intent). */
    fun signIn(email: String, password: String): Intent {
        val login = launch(nextStarted(launchMain())!!)
        typeAndSignIn(login, email, password)
        return nextStarted(login)!!
    }
}
