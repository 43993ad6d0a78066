/*
 * Supplies the two home pages, upcoming classes at position 0 and past classes at position 1,
 * along with their tab titles. createFragment and getPageTitle must use the same position mapping,
 * and both throw for any other position. getItemCount returns 2, so the pager only asks for those
 * two positions.
 */
package app.home

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.classes.livestream.UpcomingClassesFragment
import app.home.past.PastClassesFragment
import com.meldetor.zinrecord.R

class HomePagerAdapter(fragment: HomeFragment) : FragmentStateAdapter(fragment) {
    /**
     * Returns a fresh fragment on every call; the pager calls this whenever it needs a page that
     * is not currently kept.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> UpcomingClassesFragment()
            1 -> PastClassesFragment()
            else -> throw IllegalArgumentException("No such fragment exists on position $position")
        }
    }

    override fun getItemCount(): Int = 2

    /**
     * Resources are passed in so the title follows the caller's current configuration, such as its
     * language.
     */
    fun getPageTitle(position: Int, resources: Resources): String {
        return resources.getString(
            when (position) {
                0 -> R.string.home_tab_upcoming
                1 -> R.string.home_tab_past
                else -> throw IllegalArgumentException("No such fragment exists on position $position")
            }
        )
    }
}
