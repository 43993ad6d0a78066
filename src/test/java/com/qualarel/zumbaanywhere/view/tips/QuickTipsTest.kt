/*
 * Reaches the quick tips by signing in and launching what MainActivity starts, then pages through
 * them with the next button. The last press leaves for MainActivity.
 */
package com.qualarel.zumbaanywhere.view.tips

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** The quick tips after a first sign-in, paged through to their end. */
@RunWith(RobolectricTestRunner::class)
class QuickTipsTest : AppTest() {

    @Test
    fun threeSlidesThenGetStartedOpensHome() {
        val tips = Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        val pager = tips.findViewById<ViewPager>(R.id.quick_tips_pager)
        // The pager holds three slides.
        assertEquals(3, pager.adapter!!.count)

        tips.findViewById<View>(R.id.tips_next).performClick()
        tips.findViewById<View>(R.id.tips_next).performClick()
        Host.idle()
        // Two presses move from index 0 to index 2, the last slide; idle lets the pager settle
        // first.
        assertEquals(2, pager.currentItem)

        // Pressing next on the last slide starts MainActivity and finishes the tips.
        tips.findViewById<View>(R.id.tips_next).performClick()
        assertEquals(MainActivity::class.java.name, Host.nextStarted(tips)!!.component!!.className)
        assertTrue(tips.isFinishing)
    }
}
