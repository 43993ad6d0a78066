/*
 * Membership alert dialog on BaseDialogFragment that logs an analytics event when its content is
 * set up, and offers two buttons: exit to login, or open a subscription web page.
 */
package app.membership

import app.analytics.Analytics
import app.base.BaseDialogFragment
import app.network.TabLauncher
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.meldetor.zinrecord.R

class MembershipAlertFragment : BaseDialogFragment() {
    /**
     * Must be assigned before setupContent runs, or reading this lateinit property throws.
     */
    lateinit var analytics: Analytics

    override fun setupContent() {
        analytics.logEvent("Account", "membership_alert", emptyList())
    }

    override fun onLeftBtnClick() {
        // Does nothing when the fragment is no longer attached to an activity.
        val act = activity ?: return
        // finishAffinity clears this activity and those below it in the task, then login opens
        // with the logout intent.
        act.finishAffinity()
        act.startActivity(LoginActivity.createLogoutIntent(act))
    }


    override fun onRightBtnClick() {
        // Opens a fixed, campaign-tagged page through TabLauncher, titled with the
        // expired-subscription string.
        TabLauncher.openUrl(requireContext(), "https://www.fitness.example/profile?utm_source=studioapp&utm_medium=authentication&utm_campaign=get_into_good_standing", getString(R.string.webview_subscription_expired))
    }

    override fun getTitle(): String = getString(R.string.hold_on_there)
    override fun getSubtitle(): String = getString(R.string.membership_subtitle)
    override fun getRightButtonText(): String = getString(R.string.membership_update)
    override fun getLeftButtonText(): String = getString(R.string.membership_exit)
    override fun getImageRes(): Int? = R.drawable.ic_membership
}
