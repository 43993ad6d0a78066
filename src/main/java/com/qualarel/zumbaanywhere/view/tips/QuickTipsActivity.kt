/*
 * Runs a tips carousel and then leaves for MainActivity. onCreate records the current user in
 * appPreferences as having seen the tips, sets the title from the user_name_extra intent extra,
 * and connects the pager, its indicator and a page-selection handler. On the last page, the next
 * button behaves like skip: it starts MainActivity and calls finishAffinity. Up navigation
 * finishes only this activity.
 */
package com.qualarel.zumbaanywhere.view.tips

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.data.prefs.AppPreferences
import app.data.prefs.UserPreferences
import app.rx.base.BaseActivity
import app.tips.TipsPageSelectedHandler
import app.tips.TipsPagerAdapter
import app.network.error.bindObservableUntil
import com.qualarel.zumbaanywhere.view.main.MainActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.viewpager.pageSelections
import com.meldetor.zinrecord.R
import java.util.HashSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_quick_tips.*

class QuickTipsActivity : BaseActivity() {

    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var appPreferences: AppPreferences
    lateinit var pagerAdapter: TipsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_tips)
        // Remember that the tips were shown to this user
        appPreferences.usersDisplayedTips = HashSet(appPreferences.usersDisplayedTips)
            .also {
                it.add(userPreferences.userId!!)
            }
        quick_tips_title.text = getString(R.string.tips_title, intent.getStringExtra("user_name_extra"))
        pagerAdapter = TipsPagerAdapter(supportFragmentManager)

        quick_tips_pager.let {
            it.adapter = pagerAdapter
            // Keeps one page on each side of the current page alive.
            it.offscreenPageLimit = 1
        }

        tips_pager_indicator.setViewPager(quick_tips_pager)

        bindObservableUntil(quick_tips_pager.pageSelections(), onNext = TipsPageSelectedHandler(this))
        bindObservableUntil(tips_next.clicks()) {
            // With a count of 3, page 1 passes (3 > 2) and moves to page 2; page 2 fails (3 > 3),
            // so the app moves on to MainActivity.
            if (pagerAdapter.count > quick_tips_pager.currentItem + 1) {
                quick_tips_pager.currentItem += 1
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finishAffinity()
            }
        }
        bindObservableUntil(tips_skip.clicks()) {
            goMainScreenAndFinish(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun goMainScreenAndFinish(activity: Activity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity, so back from MainActivity does not return to the tips.
            activity.finishAffinity()
        }
    }

}
