/*
 * A base dialog screen that collects a free-text message and shows its sending state. Each Send
 * click pushes the field's current text into the presenter's submittedText. Four presenter streams
 * are rendered: send errors as long toasts through errorDispatcher, the loading flag as the
 * visibility of the progress overlay, and empty submissions as a fixed toast. Every subscription
 * goes into disposables, which subclasses also fill after calling super.onViewCreated. All of them
 * are cleared together in onDestroyView.
 */
package app.feedback.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.TypedErrorHandler
import app.error.logAndGetMessage
import app.network.error.setVisible
import app.rx.base.BasicFragment
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import arrow.core.toOption
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFeedbackDialog : BasicFragment() {
    /**
     * This is shared with subclasses. It is cleared rather than disposed in onDestroyView, so it
     * still accepts new subscriptions if the view is created again.
     */
    protected val disposables = CompositeDisposable()
    abstract val presenter: BaseFeedbackPresenter


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.apply {
            // ADJUST_RESIZE lets the keyboard shrink the window so the text field and buttons stay
            // visible. The transparent window background leaves only the inflated layout's own
            // background showing.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_feedback, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * There is a single handler for every AppError. It shows the toast as soon as the action is
     * created and returns an empty action, so nothing is left to run afterwards. It reads context
     * and resources, so errors should only reach it while the fragment is attached.
     */
    private val errorDispatcher = ErrorDispatcher<AppError>(
        listOf(
            object : TypedErrorHandler<AppError>(AppError::class.java) {
                override fun createAction(error: AppError): () -> Unit {
                    Toast.makeText(
                        context,
                        logAndGetMessage(error, resources),
                        Toast.LENGTH_LONG
                    ).show()
                    return { }
                }
            }
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is looked up after super.onViewCreated, so the inflated dialog_feedback layout is
        // already in place.
        val send = requireView().findViewById<TextView>(R.id.feedback_send)

        disposables.addAll(
            send.clicks()
                .subscribe {
                    // The text is read at click time and is sent even when empty. The presenter
                    // decides whether it becomes an empty-text error or a request.
                    val text = requireView().findViewById<EditText>(R.id.feedback_text_et).text.toString()
                    presenter.submittedText.onNext(text)
                },
            presenter.feedbackErrors.subscribe {
                errorDispatcher.dispatch(it.toOption())
            },
            presenter.loading.subscribe { loading ->
                requireView().findViewById<FrameLayout>(R.id.base_progress).setVisible(loading)
            },
            presenter.emptyTextErrors.subscribe {
                Toast.makeText(requireContext(), R.string.error_empty_field, Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * Closes the dialog. After the state is saved, only a dismissal allowing state loss is possible.
     */
    protected fun closeDialog(feedbackSent: Boolean, allowingStateLoss: Boolean) {
        // Once the state has been saved, a plain dismiss() would commit a transaction after
        // onSaveInstanceState. For that reason isStateSaved forces the state-loss variant even
        // when allowingStateLoss is false.
        if (allowingStateLoss || isStateSaved) dismissAllowingStateLoss() else dismiss()
    }

    /** Closes the dialog once the feedback has been sent. */
    protected fun dismissAfterSuccess() = closeDialog(feedbackSent = true, allowingStateLoss = false)

}
