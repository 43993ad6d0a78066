/*
 * Shows past classes in a pull-to-refresh list driven by PastClassesPresenter. Class lists go to
 * the adapter, errors to a snackbar dispatcher, and the loading flag to the refresh spinner. Each
 * class id emitted by an item's options click opens a bottom sheet for that class. Pull-to-refresh
 * asks the repository to reload, and the results come back through the same presenter streams.
 */
package app.home.past

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.home.past.options.PastClassOptionsFragment
import app.network.error.Utils
import app.rx.base.LayoutFragment
import app.ui.adapter.DelegationAdapter
import arrow.core.toOption
import com.meldetor.zinrecord.R
import javax.inject.Inject

class PastClassesFragment : LayoutFragment(R.layout.fragment_past_class) {
    @Inject
    lateinit var adapter: DelegationAdapter

    @Inject
    lateinit var presenter: PastClassesPresenter

    /**
     * Built lazily on the first error. Its container and text providers read the view and
     * resources only when an error is dispatched, not here.
     */
    val errorDispatcher by lazy {
        ErrorDispatcher(
            listOf(
                SnackbarErrorHandler(
                    ContainerProvider(this),
                    textProvider = ErrorMessageMapper(this)
                )
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.past_class_recycler_view)

        Utils.setupRecyclerView(recyclerView, adapter)

        subscribeObservableIn(presenter.classes) {
            adapter.submitList(it)
        }

        subscribeObservableIn(presenter.errors) {
            // Each error is wrapped with toOption before it reaches the dispatcher.
            errorDispatcher.dispatch(it.toOption())
        }

        subscribeObservableIn(presenter.isLoading) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.past_classes_refresh).isRefreshing = it
        }

        // Each emitted id creates a new sheet, owned by childFragmentManager so it belongs to this
        // fragment.
        subscribeObservableIn(presenter.classIds) {
            PastClassOptionsFragment().apply {
                arguments = bundleOf("extra_class_id" to it)
            }.show(childFragmentManager, "PastClassModalBottomSheet")
        }

        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.past_classes_refresh)

        // 140 dp is converted to pixels and truncated; using it for both the trigger distance and
        // the slingshot distance makes the pull limit equal the trigger point.
        Utils.dpToPx(140, layout.resources).toInt().let {
            layout.setDistanceToTriggerSync(it)
            layout.setSlingshotDistance(it)
        }

        // The spinner is shown by the layout itself on pull; it turns off once pastClasses emits
        // again and isLoading maps that emission to false.
        layout.setOnRefreshListener { presenter.classesDao.refresh() }
    }
}
