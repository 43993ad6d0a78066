/*
 * A concrete feedback dialog whose cancel and success outcomes are handed to the host activity
 * through AppRateFlow. presenter is lateinit and must be assigned before onViewCreated, because
 * the base class subscribes to it there.
 */
package app.feedback.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.rating.ui.AppRateFlow
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R

class FeedbackFragment : BaseFeedbackDialog() {

    override lateinit var presenter: FeedbackPresenter
    private lateinit var appRateFlow: AppRateFlow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement AppRateFlow, otherwise this cast throws.
        appRateFlow = requireActivity() as AppRateFlow

        val cancel = view.findViewById<TextView>(R.id.feedback_cancel)

        disposables.addAll(
            cancel.clicks()
                .subscribe {
                    appRateFlow.dismiss()
                },
            presenter.feedbackSent.subscribe {
                appRateFlow.onFeedbackSent()
            }
        )
    }
}
