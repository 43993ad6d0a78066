/*
 * Shows a sheet of options for one class and drives it entirely from streams on the presenter. In
 * onViewCreated, button enablement and progress indicators follow boolean streams, and each
 * emitted ClassAction is turned into navigation, a share chooser, a clipboard copy or a delete
 * confirmation. Most actions close the sheet afterwards, and errors from the events stream are
 * shown as snackbars before closing. The presenter must be assigned before the view is created,
 * and its disposables are tied to this fragment's view lifetime.
 */
package app.classdetail

import android.app.ActivityOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.network.error.setVisible
import app.createclass.webview.ClassFormType
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.rx.base.BaseFragment
import arrow.core.toOption
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.qualarel.zumbaanywhere.view.tips.livestream.GettingStartedActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.meldetor.zinrecord.R
import kotlinx.android.synthetic.main.classes_modal_bottom_sheet.*
import io.reactivex.disposables.CompositeDisposable

class ClassOptionsFragment : BaseFragment() {

    /**
     * Has to be set by whoever creates the fragment; onViewCreated reads it first, so a missing
     * assignment throws UninitializedPropertyAccessException there.
     */
    lateinit var presenter: ClassDetailsViewModel

    /**
     * Built on first use, which is the first emission of presenter.events; the snackbar handler
     * gets its target view and message text through helpers that take this fragment.
     */
    private val errorDispatcher by lazy {
        ErrorDispatcher(listOf(
                SnackbarErrorHandler(
                        viewProvider = ContainerLookup(this),
                        textProvider = ErrorMessageMapper(this)
                )
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (dialog as? BottomSheetDialog)?.dismissWithAnimation = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classes_modal_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any subscription below, so the presenter's work is disposed along with this
        // view.
        presenter.disposables.addToSubscription()

        // Content and spinner are mutually exclusive: true hides the options layout and shows
        // class_options_progress; false does the reverse.
        subscribeObservableIn(presenter.showLoading) { show ->
            class_options_layout.setVisible(show.not())
            class_options_progress.visibility = if (show) View.VISIBLE else View.GONE
        }

        // The method reference passes each emitted boolean straight to setEnabled on the
        // livestream button.
        subscribeObservableIn(presenter.classStartingSoon, class_options_livestream::setEnabled)

        subscribeObservableIn(presenter.classUpcoming) { enabled ->
            class_options_edit.isEnabled = enabled
            class_options_delete.isEnabled = enabled
        }

        subscribeObservableIn(presenter.hasRegistrations) { enabled ->
            class_options_students.isEnabled = enabled
        }

        // Every branch except Delete calls dismiss after acting. Delete keeps the sheet open until
        // a later Deleted action or an event closes it.
        subscribeObservableIn(presenter.actions) { action ->
            when (action) {
                is ClassAction.Students -> {
                    val intent = Intent(requireContext(), UpcomingClassStudentsActivity::class.java)
                            .putExtra("extra_class_id", action.classId)
                    startActivity(intent, null)
                    dismiss()
                }

                is ClassAction.Start -> {
                    if (action.showGettingStarted) {
                        val window = requireActivity().window

                        // The shared-axis Z transitions are set on the host activity's window and
                        // limited to class_options_root, so only that view animates on exit and on
                        // return.
                        val windowExitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply { addTarget(R.id.class_options_root) }
                        window.exitTransition = windowExitTransition
                        val windowReenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply { addTarget(R.id.class_options_root) }
                        window.reenterTransition = windowReenterTransition
                        // Window exit and reenter transitions only run when the activity is
                        // started with this scene-transition bundle; the livestream path passes
                        // null and gets the default animation.
                        val options = ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
                        startActivity(GettingStartedActivity.newIntent(requireContext(), action.classId), options)
                    } else {
                        startActivity(LivestreamActivity.createIntent(
                                context = requireContext(),
                                streamId = action.classId),
                                null)
                    }
                    dismiss()
                }
                is ClassAction.Share -> {
                    // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the
                    // receiving app.
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, action.shareText)

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_class_label)), null)
                    dismiss()
                }

                is ClassAction.Copy -> {
                    // The snackbar is attached to the parent fragment's container rather than this
                    // sheet, because the sheet is dismissed right after. This needs a parent
                    // fragment whose view exists.
                    val container = requireParentFragment().view!!.findViewById<FrameLayout>(R.id.upcoming_class_container)
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    clipboard?.let {
                        val clip = ClipData.newPlainText("extra_class_code", action.classCode)
                        it.setPrimaryClip(clip)
                        val snackbar = Snackbar.make(
                                container,
                                container.resources.getText(R.string.class_payment_method_code_saved),
                                Snackbar.LENGTH_SHORT)
                        container.elevation = 30f
                        snackbar.show()
                    }
                    dismiss()
                }

                is ClassAction.Edit -> {
                    startActivity(CreateClassWebViewActivity.createIntent(requireContext(), ClassFormType.EditClass(action.classId)), null)
                    dismiss()
                }

                is ClassAction.Delete -> {
                    // Confirming hands off to ConfirmDeleteClickListener with this fragment;
                    // choosing "no" only closes the alert, and the sheet stays open.
                    MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
                            .setMessage(R.string.class_modal_delete_confirmation)
                            .setNegativeButton(android.R.string.no, null)
                            .setPositiveButton(android.R.string.yes, ConfirmDeleteClickListener(this))
                            .create()
                            .show()
                }


                is ClassAction.Deleted -> {
                    // Same parent-container lookup as Copy, so the success message outlives the
                    // dismissed sheet.
                    val container = requireParentFragment().view!!.findViewById<FrameLayout>(R.id.upcoming_class_container)
                    Snackbar.make(
                            container,
                            R.string.class_modal_delete_success,
                            Snackbar.LENGTH_SHORT)
                            .show()
                    dismiss()
                }
            }
        }

        subscribeObservableIn(presenter.events) { event ->
            errorDispatcher.dispatch(event.toOption())
            dismiss()
        }

        // Separate from showLoading; this only toggles the small delete spinner and leaves the
        // options layout visible.
        subscribeObservableIn(presenter.loading) { loading ->
            class_options_delete_progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * The presenter's subscriptions are disposed with this fragment's view.
     */
    private fun CompositeDisposable.addToSubscription() {
        // The whole presenter composite goes in as one entry, so disposing viewDisposables also
        // disposes anything the presenter adds to it later.
        viewDisposables.addAll(this)
    }

    companion object {
        const val initialTag = 0
    }
}
