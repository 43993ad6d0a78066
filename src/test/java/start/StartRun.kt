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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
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
        val backend = BackendServer.start()
        System.setProperty("backend.url", backend.url())
        try {
            val user = System.getProperty("start.user")
            if (user != null) {
                // The app's own login path (LoginActivity's password sign-in) is not in the build yet.
                println("start: start.user=${user.substringBefore(':')} is not signed in: the login screen is not in the build yet")
            }

            var activity = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(PACKAGE, MAIN_ACTIVITY))
            // Android shows the screen that the current one starts (login, tips, maintenance) on top.
            for (handover in 1..MAX_HANDOVERS) {
                val next = shadowOf(activity).nextStartedActivity
                if (next?.component == null) break
                activity = launch(next)
            }
            screenshot(activity)
        } finally {
            backend.shutdown()
        }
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
        private const val PACKAGE = "com.meldetor.zinrecord"
        private const val MAIN_ACTIVITY = "com.qualarel.zumbaanywhere.view.main.MainActivity"
        private const val MAX_HANDOVERS = 3
    }
}
