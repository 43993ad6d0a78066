/*
 * Shows a bottom sheet of options for a past class and renders the presenter's streams onto it.
 * Once the view exists it subscribes to four presenter streams. The loading state swaps the
 * options layout with a progress bar, and the registration flag enables the students option.
 * Option events open the matching screen, and errors go to the parent PastClassesFragment. Every
 * event and every error ends by dismissing the sheet.
 */
package app.home.past.options

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.network.error.setVisible
import app.createclass.webview.ClassFormType
import app.home.past.PastClassesFragment
import app.rx.base.BaseFragment
import arrow.core.toOption
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity
import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity
import com.meldetor.zinrecord.R
import javax.inject.Inject

class PastClassOptionsFragment : BaseFragment() {

    @Suppress("LateinitUsage") // injected
    @Inject
    internal lateinit var presenter: PastClassOptionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (dialog as? BottomSheetDialog)?.dismissWithAnimation = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.past_classes_modal_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws unless this sheet is shown as a child of PastClassesFragment, because both
        // requireParentFragment and the cast fail otherwise.
        val parent = requireParentFragment() as PastClassesFragment

        // Emits true first and then false once details arrive, so the progress bar shows while the
        // options layout is hidden; afterward they swap and the bar becomes GONE.
        subscribeObservableIn(presenter.loadingState) {
            requireView().findViewById<LinearLayout>(R.id.past_class_options_layout).setVisible(!it, View.INVISIBLE)
            requireView().findViewById<ProgressBar>(R.id.past_class_options_progress).visibility =
                    if (it) View.VISIBLE else View.GONE
        }

        // The students entry is enabled only when the class has at least one registration.
        subscribeObservableIn(presenter.hasRegistrations) {
            requireView().findViewById<TextView>(R.id.past_class_options_students).isEnabled = it
        }

        subscribeObservableIn(presenter.events) {
            // The when is exhaustive over the sealed ClassOptionEvent, so a new subtype needs a
            // branch here; each branch launches its screen with the class id and then closes the
            // sheet.
            when (it) {
                is ClassOptionEvent.RepostEvent -> {
                    startActivity(CreateClassWebViewActivity.createIntent(requireContext(), ClassFormType.RepostClass(it.classId)))
                    dismiss()
                }
                is ClassOptionEvent.StudentsEvent -> {
                    // The students and comments screens both read the id under the same
                    // extra_class_id key.
                    startActivity(Intent(requireContext(), SyraRelStudentsActivity::class.java)
                            .putExtra("extra_class_id", it.classId))
                    dismiss()
                }
                is ClassOptionEvent.CommentsEvent -> {
                    startActivity(Intent(requireContext(), RalviNorActivity::class.java)
                            .putExtra("extra_class_id", it.classId))
                    dismiss()
                }
            }
        }

        subscribeObservableIn(presenter.errors) {
            // toOption wraps the non-null error, so the parent dispatcher receives it as a present
            // value.
            parent.errorDispatcher.dispatch(it.toOption())
            dismiss()
        }
    }

    companion object Defaults {
        const val DEFAULT_INDEX = 0
    }
}
