/*
 * Builds the home screen: a two-page pager with tabs, a swipe limiter on the pager's inner list, a
 * test button shown only in debug and staging builds, a create-class button and a profile button.
 * All of this is wired in onViewCreated from the injected fields. The adapter must be set on the
 * pager before the tab mediator attaches. Button clicks run through subscribeObservableIn. A
 * refresh signal from the startup presenter sends the pager back to its first page, and the
 * create-class button fades in after layout.
 */
package app.home

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.Analytics
import app.animation.ScaleFadeInRunnable
import app.createclass.webview.ClassFormType
import app.di.activity.StartupPresenter
import app.network.SwipeScrollListener
import app.network.error.Utils
import app.rx.base.LayoutFragment
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import com.qualarel.zumbaanywhere.view.home.profile.ProfileActivity
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.BuildConfig
import com.meldetor.zinrecord.R
import javax.inject.Inject

/**
 * The injected fields are read in onViewCreated and by HomeTabConfigurator, so they must be set
 * before the view is created.
 */
class HomeFragment : LayoutFragment(R.layout.fragment_home) {

    /**
     * Shared with HomeTabConfigurator, which reads page titles from this same instance.
     */
    @Inject
    lateinit var pagerAdapter: HomePagerAdapter
    @Inject
    lateinit var mainPresenter: StartupPresenter
    @Inject
    lateinit var analytics: Analytics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // PagerAdapter and TabLayout for Upcoming and Past Classes
        val viewPager = requireView().findViewById<ViewPager2>(R.id.home_view_pager)
        viewPager.adapter = pagerAdapter
        // With a limit of 2 and only two pages, both pages stay attached while the user switches
        // tabs.
        viewPager.offscreenPageLimit = 2

        // Attaching throws if the pager has no adapter yet, which is why this comes after the
        // adapter is assigned.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.home_tab_layout),
            viewPager,
            HomeTabConfigurator(this)
        ).attach()

        // Limit the tab swipe
        val rv = viewPager.getChildAt(0) as RecyclerView

        // The same listener instance is registered for both touch and scroll events on the pager's
        // internal RecyclerView, which is taken as its first child; the cast fails if that child
        // is not a RecyclerView.
        SwipeScrollListener().apply {
            rv.addOnItemTouchListener(this)
            rv.addOnScrollListener(this)
        }

        requireView().findViewById<MaterialButton>(R.id.test_livestream).apply {
            // Compares the build type string, so any other build type hides the button entirely.
            visibility = if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "staging") View.VISIBLE else View.GONE
            setOnClickListener {
                // Opens the livestream screen with a fixed string argument instead of a real
                // class.
                startActivity(LivestreamActivity.createIntent(requireContext(), "fake"))
            }
        }

        // The subscription is owned through subscribeObservableIn.
        requireView().findViewById<FloatingActionButton>(R.id.home_livestream_fab)
            .apply {
                // Each tap logs the analytics event first and then starts the create-class screen.
                subscribeObservableIn(clicks()) {
                    analytics.logEvent("Homepage", "create_class_click", emptyMap())
                    // The button is the shared element under the name "shared_element_transition",
                    // and the opened screen must use the same name for the transition to animate.
                    startActivity(
                        CreateClassWebViewActivity.createIntent(requireContext(), ClassFormType.CreateForm),
                        ActivityOptions.makeSceneTransitionAnimation(
                            requireActivity(),
                            this,
                            "shared_element_transition"
                        ).toBundle()
                    )
                }
            }

        requireView().findViewById<AppCompatImageView>(R.id.home_profile_button)
            .apply {
                // Profile taps pass through Utils.noFastClicksPleaseObservable before reaching
                // this handler.
                subscribeObservableIn(Utils.noFastClicksPleaseObservable(clicks())) {
                    val activity = requireActivity()
                    activity.startActivity(
                        Intent(requireContext(), ProfileActivity::class.java))
                    // Called right after startActivity so the slide animations replace the default
                    // transition for this launch.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }
            }

        // Resets view pager selected page.
        mainPresenter.refreshSignal.subscribeIn {
            // Position 0 is UpcomingClassesFragment in HomePagerAdapter. The pager is looked up
            // again from the current view when the signal arrives.
            requireView().findViewById<ViewPager2>(R.id.home_view_pager).currentItem = 0
        }

        val liveNow = requireView().findViewById<FloatingActionButton>(R.id.home_livestream_fab)
        // Starts fully transparent so the button stays hidden until ScaleFadeInRunnable runs. post
        // defers the runnable until the view is attached, and the 500 ms delay is handed to the
        // runnable.
        liveNow.alpha = 0f
        liveNow.post(ScaleFadeInRunnable(liveNow, delayMillis = 500L))
    }
}
