/*
 * Routes app startup and hosts the home screen. The presenter's init check decides whether the
 * user goes to login, to quick tips or to the home UI. Further presenter streams bound in onCreate
 * handle expired subscriptions, urgent messages, web deep links and in-app update events. Incoming
 * intents go to the deep link handler and the live stream reminder both after the UI loads and in
 * onNewIntent. onResume and onActivityResult push signals back into presenter subjects.
 */
package com.qualarel.zumbaanywhere.view.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.auth.login.view.LoggedOutUserAction
import app.analytics.Analytics
import app.auth.error.AuthErrorType
import app.network.TabLauncher
import app.deeplink.DeepLink
import app.deeplink.DeepLinkHandler
import app.rx.base.BaseActivity
import app.home.HomeFragment
import app.di.config.UrgentMessageFragment
import app.di.activity.InitCheckResult
import app.di.activity.CompleteUpdateClickListener
import app.di.activity.StartupPresenter
import app.network.error.Utils
import com.qualarel.zumbaanywhere.view.apprate.AppRateFlowActivity
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.meldetor.zinrecord.R
import kotlinx.android.synthetic.main.activity_main.main_root
import java.io.Serializable
import javax.inject.Inject

class MainActivity : BaseActivity() {

    @Inject
    internal lateinit var deepLinkHandler: DeepLinkHandler
    @Inject
    internal lateinit var presenter: StartupPresenter

    @Inject
    lateinit var analytics: Analytics

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // so these transition settings come first.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        window.setSharedElementsUseOverlay(false)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Hands the presenter's disposables to the base class's create-scoped subscriptions.
        addToCreateSubscriptions(presenter.disposables)

        // Each init result leads to exactly one of three routes: login, tips or the home fragment.
        Utils.bindFlowableUntil(this, presenter.initCheckResult) { result ->
            when(result) {
                is InitCheckResult.ShowLogin -> navigateToLogin(result.logoutReason)
                is InitCheckResult.ShowTips -> {
                    startActivity(Intent(this, QuickTipsActivity::class.java).putExtra("user_name_extra", result.userName))
                    // finishAffinity also finishes the activities below this one in the task, so
                    // Back cannot return to this startup screen.
                    finishAffinity()
                }
                is InitCheckResult.LoadUi -> {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.main_root, HomeFragment())
                            .commit()

                    // Deep links and the reminder are handled only after the home fragment is
                    // added, so they act on a loaded UI.
                    deepLinkHandler.handleIntent(intent)
                    handleLiveStreamReminder(intent)
                }
            }
        }

        // An expired subscription sends the user to login with the LoggedOut action and the
        // event's logout reason.
        Utils.bindFlowableUntil(this, presenter.subscriptionExpiredFlow) { event ->
            navigateToLogin(event.logoutReason, LoggedOutUserAction.LoggedOut)
        }

        Utils.bindFlowableUntil(this, presenter.urgentNotificationFlow) { message ->
            val dialog = UrgentMessageFragment().apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
                // The message travels as a Serializable fragment argument under the key "message".
                arguments = Bundle().apply {
                    putSerializable("message", message)
                }
            }
            supportFragmentManager.beginTransaction()
                    .add(dialog, "UrgentNotificationDialog")
                    .commit()
        }

        // WebUrl is the only case handled here; it opens in a tab titled with the app name.
        Utils.bindFlowableUntil(this, presenter.deepLinkFlow) { deepLink -> when (deepLink) {
            is DeepLink.WebUrl -> TabLauncher.openUrl(this, deepLink.url, getString(R.string.app_name))
        } }

        with(presenter.appUpdateEvents) {
            Utils.bindFlowableUntil(this@MainActivity, downloadedUpdates) {
                // LENGTH_INDEFINITE keeps the snackbar visible until the user taps restart or it
                // is dismissed.
                Snackbar.make(
                        main_root,
                        R.string.app_update_downloaded,
                        Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.app_update_restart, CompleteUpdateClickListener(this@MainActivity))
                    show()
                }
            }
            Utils.bindFlowableUntil(this@MainActivity, updateEvents) {
                // An update event closes every activity in the task.
                finishAffinity()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is passed here because the method does its own null check; the deep link
        // handler gets only non-null intents.
        handleLiveStreamReminder(intent)
        if (null != intent) {
            deepLinkHandler.handleIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume signals the network status manager to check requests and tells the update
        // interactor the activity resumed.
        presenter.networkStatusManager.checkRequests.onNext(Any())
        presenter.appUpdateEvents.appUpdateInteractor.activityResumedSubject.onNext(Unit)

        bindFlow(
                flow = presenter.appRateFlow,
                consumer = {
                    startActivity(Intent(this, AppRateFlowActivity::class.java))
                })
    }

    private fun handleLiveStreamReminder(intent: Intent?) {
        // The reminder is skipped when the task is reopened from recents, because the old launch
        // intent would otherwise show the dialog again. A zero result of the bitwise and means the
        // history flag is unset.
        if ((null != intent && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0))) {
            // Only a non-empty livestream id extra triggers the dialog.
            val liveStreamId = intent.getStringExtra("extra_livestream_id")

            if (!liveStreamId.isNullOrEmpty()) {
                val alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle)
                        .setTitle(R.string.live_stream_reminding_dialog_title)
                        .setMessage(R.string.live_stream_reminding_dialog_body)
                        .setPositiveButton(android.R.string.ok, { dialog, _ ->
                            presenter.refreshRelay.onNext(Unit)
                            dialog.dismiss()
                        })
                        .setNeutralButton(R.string.live_stream_reminding_dialog_tips_btn, { dialog, _ ->
                            analytics.logEvent("Settings", "livestream_tips", emptyList())
                            val url = getString(R.string.settings_tips_url)

                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                // A view intent with the PDF MIME type is used to ask whether any
                                // installed app can open the tips file.
                                setDataAndType(Uri.parse(url), "application/pdf")
                            }
                            val resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                            if (!resolveInfos.isEmpty()) {
                                startActivity(Intent.createChooser(intent, null))
                            } else {
                                // no PDF viewer installed, open the file in an online viewer
                                TabLauncher.openUrl(this@MainActivity,"https://docs.google.com/viewerng/viewer?url=${url}", getString(R.string.settings_livestream_tips))
                            }
                            dialog.dismiss()
                        })
                alertDialogBuilder.create().show()
            }
        }
    }

    /**
     * Defaults give logout reason IGNORE and no user action, as used by the init check's ShowLogin
     * path when no action is passed.
     */
    private fun navigateToLogin(logoutReason: AuthErrorType = AuthErrorType.IGNORE, loggedOutUserAction: LoggedOutUserAction? = null) {
        val extras = Bundle()
        extras.putSerializable("extra_logout_reason", logoutReason)
        // The logout exception extra is written explicitly as null.
        extras.putSerializable("extra_logout_exception", null)
        val intent = Intent(this, LoginActivity::class.java)
        // The cast selects the Serializable overload of putExtra and allows a null action.
        intent.putExtra("logged_out_user_action", loggedOutUserAction as Serializable?)
        intent.putExtras(extras)
        startActivity(intent)
        finishAffinity()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Builds a plain explicit intent for this activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val appUpdateInteractor = presenter.appUpdateEvents.appUpdateInteractor
        // request code of the in-app update flow
        if (requestCode == 547) {
            // RESULT_CANCELED (0) means the user postponed, so laterRequests fires. 1 means the
            // update failed, so retryRequests fires. Any other code, such as RESULT_OK (-1), is
            // only logged.
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    appUpdateInteractor.laterRequests.onNext(Unit)
                }
                // in-app update failed
                1 -> {
                    appUpdateInteractor.retryRequests.onNext(Unit)
                }
            }
            // The result code is logged for every result of the update request.
            Utils.logDebug("AppUpdateInteractor", "Result code: $resultCode")
        }
    }
}
