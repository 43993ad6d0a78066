/*
 * Runs the feedback dialog. After the base dialog creates its view, it wires the cancel button and
 * the presenter's success stream into the inherited disposables.
 */
package app.settings.feedback

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.feedback.dialog.BaseFeedbackDialog
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R

class FeedbackFragment : BaseFeedbackDialog() {

    override lateinit var presenter: FeedbackViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val feedbackCancel = requireView().findViewById<TextView>(R.id.feedback_cancel)
        // presenter is lateinit, so it must be set before onViewCreated, or reading feedbackSent
        // throws.
        disposables.addAll(
                feedbackCancel.clicks()
                        .subscribe({ closeDialog(false, false) }),
                presenter.feedbackSent
                        .subscribe({ _ ->
                            Toast.makeText(requireContext(), getString(R.string.feedback_success), Toast.LENGTH_SHORT).show()
                            // The toast is shown while the fragment is still attached, and only
                            // then is the dialog dismissed.
                            dismissAfterSuccess()
                        }))
    }
}
