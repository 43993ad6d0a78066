package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity
import stubs.backend.BackendServer
import stubs.keystore.AndroidKeyStoreStandIn
import java.io.File

/**
 * The start (not a test of the default run): what Android starts when the launcher icon is tapped,
 * the Application and MainActivity, under Robolectric against the backend stand-in. Follows the
 * screens MainActivity hands over to (login, tips), saves a screenshot of the screen that shows to
 * target/start-screen.png and prints its text.
 *
 *     mvn -B -o -pl app -am test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=email:password]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    @Test
    fun start() {
        try {
            val user = System.getProperty("start.user")
            var activity = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(PACKAGE, MAIN_ACTIVITY))
            // Android shows the screen that the current one starts (login, tips, maintenance) on top.
            for (handover in 1..MAX_HANDOVERS) {
                if (user != null && activity is LoginActivity) signIn(activity, user)
                // a signed-in user who has seen the tips once skips them on to the home screen
                if (user != null && activity is QuickTipsActivity) activity.findViewById<View>(R.id.tips_skip).performClick()
                val next = nextStarted(activity) ?: break
                activity = launch(next)
            }
            screenshot(activity)
        } finally {
            backend.shutdown()
        }
    }

    /** Types the user's email and password into the login screen and taps "Sign in", as a person would. */
    private fun signIn(activity: Activity, user: String) {
        println("start: signing in as ${user.substringBefore(':')}")
        activity.findViewById<TextView>(R.id.login_email).text = user.substringBefore(':')
        activity.findViewById<TextView>(R.id.login_password).text = user.substringAfter(':')
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.login_sign_in_btn).performClick()
    }

    /** The screen the activity starts, waiting a while for the network answers that lead to it. */
    private fun nextStarted(activity: Activity): Intent? {
        for (wait in 1..WAIT_STEPS) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component != null) return next
            Thread.sleep(WAIT_STEP_MILLIS)
        }
        return null
    }

    private fun launch(intent: Intent): Activity {
        val name = intent.component!!.className
        val type = try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            throw AssertionError("start: $name is not in the build yet (see build/left-out.txt)", e)
        }
        println("start: ${type.simpleName}")
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${activity.javaClass.simpleName} saved to ${file.absolutePath}")
        printText(decor)
    }

    private fun printText(view: View) {
        // a view that is hidden, or scrolled or paged out of the window, shows nothing
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) {
            println("start: text: ${view.text}")
        } else if (view is ImageView && !view.contentDescription.isNullOrBlank()) {
            println("start: image: ${view.contentDescription}")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printText(view.getChildAt(i))
            }
        }
    }

    companion object {
        private lateinit var backend: BackendServer

        /** Before Robolectric creates the App: the backend stand-in, and the device's keystore. */
        @JvmStatic
        @BeforeClass
        fun host() {
            backend = BackendServer.start()
            System.setProperty("backend.url", backend.url())
            AndroidKeyStoreStandIn.install()
        }

        private const val PACKAGE = "com.meldetor.zinrecord"
        private const val MAIN_ACTIVITY = "com.qualarel.zumbaanywhere.view.main.MainActivity"
        private const val MAX_HANDOVERS = 4
        private const val WAIT_STEPS = 20
        private const val WAIT_STEP_MILLIS = 100L
    }
}
