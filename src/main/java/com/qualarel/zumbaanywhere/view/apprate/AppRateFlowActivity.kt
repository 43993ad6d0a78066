/*
 * Runs the app-rating flow inside one activity: onCreate adds the rating dialog as a fragment, and
 * the AppRateFlow callbacks either add the feedback fragment into the same container, open the
 * store listing, or finish. Zero-duration transitions in onCreate and finish keep the activity
 * itself from animating, so only the fragments slide.
 */
package com.qualarel.zumbaanywhere.view.apprate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.commit
import androidx.transition.Slide
import app.rx.base.BaseActivity
import app.rating.ui.AppRateDialog
import app.rating.ui.AppRateFlow
import app.feedback.dialog.FeedbackFragment
import com.meldetor.zinrecord.R

class AppRateFlowActivity : BaseActivity(), AppRateFlow {

  override fun finish() {
    super.finish()
    overridePendingTransition(0, 0)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_app_rate_flow)

    overridePendingTransition(0, 0)

    supportFragmentManager.commit {
      val rateDialog = AppRateDialog()
      rateDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
      // Slides out toward the start edge, the opposite side from the feedback fragment, which
      // enters from the end edge.
      rateDialog.exitTransition = Slide(Gravity.START).apply {
        interpolator = DecelerateInterpolator()
      }
      // Added with add rather than replace, so the feedback fragment later goes on top of it in
      // the same container.
      add(R.id.app_rate_flow_root, rateDialog, "AppRateDialog")
    }
  }

  override fun dismiss() {
    finish()
  }

  override fun navigateToFeedback() {
    supportFragmentManager.commit {
      val feedback = FeedbackFragment()
      feedback.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
      feedback.enterTransition = Slide(Gravity.END).apply {
        interpolator = DecelerateInterpolator()
      }
      add(R.id.app_rate_flow_root, feedback, "AppRateModeFeedbackDialog")
    }
  }

  override fun navigateToStore() {
    val appPackageName = packageName
    try {
      // Tries the market scheme first; if no activity can handle it, the ActivityNotFoundException
      // falls back to the web listing URL, and the flow finishes either way.
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
    } catch (e: ActivityNotFoundException) {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
    }
    finish()
  }

  /**
   * Sent feedback shows the success message, then the flow closes.
   */
  override fun onFeedbackSent() {
    Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show()
    finish()
  }
}
