/*
 * Shows the upcoming classes list and turns the view model's streams into UI: list updates, error
 * snackbars, the refresh spinner, navigation to a livestream or its getting-started page, a toast
 * for classes that aren't ready, and the class options bottom sheet. adapter and presenter must be
 * assigned before onViewCreated. onViewCreated subscribes to every stream with subscribeIn and
 * ties the view model's disposables to the view's lifetime.
 */
package app.classes.livestream

import arrow.core.toOption
import android.app.ActivityOptions
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.classdetail.ClassOptionsFragment
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.network.error.Utils.dpToPx
import app.network.error.setupRecyclerView
import app.rx.base.LayoutFragment
import app.ui.adapter.DelegationAdapter
import io.reactivex.disposables.CompositeDisposable
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.qualarel.zumbaanywhere.view.tips.livestream.GettingStartedActivity
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.meldetor.zinrecord.R
import kotlinx.android.synthetic.main.fragment_upcoming_class.*

class UpcomingClassesFragment : LayoutFragment(R.layout.fragment_upcoming_class) {

    // Built lazily on the first dispatched error. Snackbars attach to the container from
    // ContainerProvider and take their text from ErrorMessageMapper.
    private val errorDispatcher by lazy {
        ErrorDispatcher(
                listOf(
                        SnackbarErrorHandler(
                                ContainerProvider(this),
                                textProvider = ErrorMessageMapper(this))))
    }

    // Both are lateinit, so onViewCreated throws UninitializedPropertyAccessException if either is
    // still unassigned.
    lateinit var adapter: DelegationAdapter
    lateinit var presenter: LiveStreamViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        upcoming_class_recycler_view.setupRecyclerView(adapter)

        presenter.items.subscribeIn { adapter.submitList(it) }
        // The error is wrapped in an Option before dispatch; a null value becomes None.
        presenter.errors.subscribeIn { errorDispatcher.dispatch(it.toOption()) }

        presenter.isLoading.subscribeIn { isLoading ->
            upcoming_classes_refresh.isRefreshing = isLoading
        }


        // Each route destructures into the livestream id and a flag saying whether the
        // getting-started page should come first.
        presenter.openLivestreamRoute.subscribeIn { (livestreamId, withCheckPage) ->

            if (withCheckPage) {
                // The exit and reenter transitions are set on the window before the activity
                // starts. This way the scene transition moves only upcoming_class_container along
                // the Z axis, forward when leaving and backward when returning.
                val window = requireActivity().window
                val windowExitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                    addTarget(R.id.upcoming_class_container)
                }
                window.exitTransition = windowExitTransition

                val windowReenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                    addTarget(R.id.upcoming_class_container)
                }
                window.reenterTransition = windowReenterTransition

                val activityOptions = ActivityOptions.makeSceneTransitionAnimation(requireActivity())
                startActivity(GettingStartedActivity.newIntent(requireContext(), livestreamId), activityOptions.toBundle())
            } else {
                // Without the check page, the livestream opens directly with no transition
                // options.
                startActivity(LivestreamActivity.createIntent(requireContext(), livestreamId), null)
            }
        }

        presenter.previewLivestream.subscribeIn {
            Toast.makeText(requireContext(), R.string.home_class_not_ready, Toast.LENGTH_SHORT).show()
        }

        // Row taps and options taps both open the same bottom sheet for the tapped class id.
        presenter.openLivestreamClickEvents.subscribeIn {
            showModalBottomSheet(it)
        }

        presenter.optionsClickEvents.subscribeIn {
            showModalBottomSheet(it)
        }

        // A pull only signals the view model; the spinner state then follows the isLoading stream.
        upcoming_classes_refresh.setOnRefreshListener {
            presenter.swipeToRefresh.trigger()
        }

        upcoming_classes_refresh.apply {
            // 140 dp, converted to pixels for this screen's density, serves as both the pull
            // distance that triggers a refresh and the slingshot distance.
            val distance = dpToPx(140, resources).toInt()
            setDistanceToTriggerSync(distance)
            setSlingshotDistance(distance)
        }

        presenter.disposables.addToSubscription()
    }

    /** The view model's subscriptions are disposed with this fragment's view. */
    private fun CompositeDisposable.addToSubscription() {
        viewDisposables.add(this)
    }

    // ClassOptionsFragment has to read the id under this same "extra_class_id" key.
    private fun showModalBottomSheet(classId: String) {
        val modalBottomSheet = ClassOptionsFragment()
        modalBottomSheet.arguments = Bundle().apply {
            putString(
                    "extra_class_id",
                    classId
            )
        }
        // Shown through childFragmentManager, so the sheet belongs to this fragment.
        modalBottomSheet.show(childFragmentManager, "ClassModalBottomSheet")
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
