package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity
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
            var activity: Activity = Host.launchMain()
            println("start: MainActivity")
            // Android shows the screen that the current one starts (login, tips, maintenance) on top.
            for (handover in 0..MAX_HANDOVERS) {
                if (user != null && activity is LoginActivity) {
                    println("start: signing in as ${user.substringBefore(':')}")
                    Host.typeAndSignIn(activity, user.substringBefore(':'), user.substringAfter(':'))
                }
                // a signed-in user who has seen the tips once skips them on to the home screen
                if (user != null && activity is QuickTipsActivity) activity.findViewById<View>(R.id.tips_skip).performClick()
                // the last wait gives the screen that shows its network answers, and hands over no more
                val next = Host.nextStarted(activity)?.takeIf { handover < MAX_HANDOVERS } ?: break
                println("start: ${next.component!!.shortClassName.substringAfterLast('.')}")
                activity = Host.launch(next)
            }
            screenshot(activity)
        } finally {
            Host.stop()
        }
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
        /** Before Robolectric creates the App: the backend stand-in, and the device's keystore. */
        @JvmStatic
        @BeforeClass
        fun host() = Host.start()

        private const val MAX_HANDOVERS = 4
    }
}
