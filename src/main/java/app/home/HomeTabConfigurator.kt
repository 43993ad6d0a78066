/*
 * Sets each tab's text from the fragment's pager adapter titles, so pagerAdapter must be injected
 * before the mediator attaches.
 */
package app.home

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeTabConfigurator(private val fragment: HomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.pagerAdapter.getPageTitle(position, fragment.resources)
    }
}
