/*
 * Runs the profile and settings screen. On its first creation the screen opens with a circular
 * reveal from the top-right corner, and the close button and Back both run a reverse reveal, or a
 * slide when the view is detached. Presenter streams set the user name and the update button's
 * visibility. Presenter click streams open web pages, a PDF, a feedback dialog, the login screen
 * on sign-out, or the store listing. Three rows launch other installed apps by package name, or
 * open a web link when the app is missing, and then log an analytics event.
 */
package com.qualarel.zumbaanywhere.view.home.profile

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.qualarel.zumbaanywhere.view.base.RxLifecycleActivity
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.jakewharton.rxbinding3.view.clicks
import app.analytics.Analytics
import app.auth.error.AuthErrorType
import app.network.TabLauncher
import app.network.error.bindFlowableUntil
import app.network.error.bindObservableUntil
import app.network.error.setVisible
import app.network.error.noFastClicksPleaseObservable
import app.rx.base.BaseActivity
import app.settings.CircularReveal
import app.settings.RevealCorner
import app.settings.RevealEndListener
import app.settings.RevealStarter
import app.settings.SettingsViewModel
import app.settings.feedback.FeedbackFragment
import com.meldetor.zinrecord.R
import javax.inject.Inject

class ProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate before anything reads it; both Back and the close button depend on it
     * through animateClose.
     */
    lateinit var reveal: CircularReveal

    @Inject
    lateinit var presenter: SettingsViewModel

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        findViewById<TextView>(R.id.profile_version).text =
                getString(R.string.settings_version_format, "1.3.1 (903)")

        reveal = CircularReveal(this,
                findViewById<RelativeLayout>(R.id.profile_root_view),
                RevealCorner.TOP_RIGHT)

        // The reveal is only scheduled on a fresh start, so a recreated activity, for example
        // after rotation, appears without replaying the animation.
        if (savedInstanceState == null) {
            val viewTreeObserver = reveal.revealView.viewTreeObserver
            // Adding a listener to a dead ViewTreeObserver throws IllegalStateException, so
            // isAlive is checked first. The listener fires once layout has run.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(RevealStarter(reveal))
            }
        }

        // The template gets the first name and the last name as two format arguments in that
        // order.
        bindObservableUntil(presenter.user) { user ->
            findViewById<TextView>(R.id.profile_user_name).text =
                    String.format(getString(R.string.settings_user_name), user.firstName, user.lastName)
        }

        // The close button shares one closing path with Back.
        bindObservableUntil(findViewById<ImageView>(R.id.profile_close).clicks().noFastClicksPleaseObservable()) { animateClose() }
        bindFlowableUntil(presenter.faqClicks) { TabLauncher.openUrl(this, "https://www.company.example/faq/app", resources.getString(R.string.webview_faq)) }
        bindFlowableUntil(presenter.myZinStudioClicks) { TabLauncher.openUrl(this, "https://www.company.example/member/app", resources.getString(R.string.my_zin_studio)) }
        bindFlowableUntil(presenter.tipsClicks) {
                    val url = getString(R.string.settings_tips_url)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(url), "application/pdf")
                    // The chooser is only offered when at least one activity can open a PDF with
                    // MATCH_DEFAULT_ONLY. An empty list leads to the online viewer in a tab
                    // instead.
                    val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (list.size > 0) {
                        startActivity(Intent.createChooser(intent, null))
                    } else {
                        // No PDF viewer installed: show the document in the online viewer
                        TabLauncher.openUrl(this, "https://docs.google.com/viewerng/viewer?url=$url", getString(R.string.settings_livestream_tips))
                    }
                }
        bindFlowableUntil(presenter.feedbackClicks) {
                    // The container id of 0 adds the fragment without putting it in any view, so
                    // the DialogFragment shows itself as a dialog under the tag "FeedbackDialog".
                    supportFragmentManager.beginTransaction().apply {
                        FeedbackFragment().let { fragment ->
                            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
                            add(0, fragment, "FeedbackDialog")
                        }
                    }.commit()
                }

        bindFlowableUntil(presenter.termsClicks) {
                    TabLauncher.openUrl(this, "https://www.company.example/member/app/terms", resources.getString(R.string.webview_terms_of_use))
                }
        bindFlowableUntil(presenter.thirdLibsClicks) { TabLauncher.openUrl(this, "file:///android_asset/licenses/licenses.html", resources.getString(R.string.settings_licenses)) }
        // The login screen starts with a logout intent, and finishAffinity then closes this screen
        // and the activities below it in its affinity, so Back cannot return to a signed-in
        // screen.
        bindFlowableUntil(presenter.signOutClicks) {
                    startActivity(LoginActivity.createLogoutIntent(this, authErrorType = AuthErrorType.USER_LOGOUT_CLICK))
                    finishAffinity()
                }
        bindFlowableUntil(presenter.updateClicks) {
                    val appPackageName = packageName // getPackageName() from Context or Activity object
                    // The market scheme opens the store app, and when no activity handles it the
                    // resulting ActivityNotFoundException falls back to the store's web page for
                    // the same package name.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: android.content.ActivityNotFoundException) {
                        startActivity(
                                Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
        // The update button is shown or hidden according to each emitted updateAvailable value.
        presenter.updateAvailable.subscribeSingleIn(RxLifecycleActivity.ActivityState.ON_CREATE) {
            findViewById<Button>(R.id.update_button).setVisible(it)
        }

        findViewById<TextView>(R.id.settings_zin_play).setOnClickListener {
            // getLaunchIntentForPackage gives null when no launchable app with that package is
            // found, and the run branch then opens the web link. The event is logged in both
            // cases.
            packageManager.getLaunchIntentForPackage("com.meldetor.zinplay")?.let {
                startActivity(it)
            } ?: run {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://first-link.example/app")
                startActivity(intent)
            }
            analytics.logEvent("other_apps", "zin_play_clicked", emptyMap())
        }

        findViewById<TextView>(R.id.settings_class_buzz).setOnClickListener {
            // This row follows the same pattern: launch the installed app, otherwise open its web
            // link, then log a click event.
            packageManager.getLaunchIntentForPackage("com.meldetor.classbuzz")?.let {
                startActivity(it)
            } ?: run {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://second-link.example/app")
                startActivity(intent)
            }
            analytics.logEvent("other_apps", "class_buzz_clicked", emptyMap())
        }
        findViewById<TextView>(R.id.settings_sync_go).setOnClickListener {
            // This row follows the same pattern again, with its own package name, link and event
            // name.
            packageManager.getLaunchIntentForPackage("com.meldetor.strong.syncgo")?.let {
                startActivity(it)
            } ?: run {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://third-link.example/app")
                startActivity(intent)
            }
            analytics.logEvent("other_apps", "sync_go_clicked", emptyMap())
        }
    }

    /**
     * super.onBackPressed is not called, so closing happens only through animateClose.
     */
    override fun onBackPressed() {
        animateClose()
    }

    private fun animateClose() {
        // A reveal animation can only run on a view attached to a window. Otherwise finishWithSlide
        // runs directly, so closing still happens.
        if (ViewCompat.isAttachedToWindow(reveal.revealView)) {
            // The end listener is attached before start so that the end of the animation is
            // handled by RevealEndListener.
            reveal.createRevealAnimator(false).apply {
                addListener(RevealEndListener(reveal))
            }
                    .start()
        } else {
            reveal.finishWithSlide()
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
