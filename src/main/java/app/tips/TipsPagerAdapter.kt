/*
 * Pager adapter creating one TipFragment per IntroSlide position; only the current fragment is
 * resumed, and the others stay at most started.
 */
package app.tips

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TipsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        @JvmField
        val slides = IntroSlide.values().toList()
    }

    override fun getCount(): Int = slides.size

    override fun getItem(position: Int): Fragment = TipFragment.newInstance(position)
}
