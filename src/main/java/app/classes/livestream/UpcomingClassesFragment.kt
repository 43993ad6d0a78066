package app.classes.livestream

import arrow.core.Some
import arrow.core.Option
import android.app.ActivityOptions
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.classdetail.ClassOptionsFragment as ClassModalBottomSheet
import app.error.ErrorDispatcher
import app.error.ErrorHandler
import app.error.SnackbarErrorHandler
import app.network.error.Utils.dpToPx
import app.network.error.setupRecyclerView
import app.rx.base.LayoutFragment
import app.ui.adapter.DelegationAdapter
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.qualarel.zumbaanywhere.view.tips.livestream.GettingStartedActivity
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.meldetor.zinrecord.R
import kotlinx.android.synthetic.main.fragment_upcoming_class.*

class UpcomingClassesFragment : LayoutFragment(R.layout.fragment_upcoming_class) {

    // Lazy, so the handler is built on first use rather than at construction.
    private val errorDispatcher by lazy {
        ErrorDispatcher(
                listOf(
                        SnackbarErrorHandler(
                                ContainerProvider(this),
                                textProvider = ErrorMessageMapper(this))))
    }

    // Both must be assigned before onViewCreated, or lateinit access throws.
    lateinit var adapter: DelegationAdapter
    lateinit var presenter: LiveStreamViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        upcoming_class_recycler_view.bindTo(adapter)

        presenter.items.subscribeIt { adapter.submitList(it) }
        presenter.upcomingState.subscribeIt { errorDispatcher.handleError(it.asList()) }

        // showGetStarted drives the refresh spinner.
        presenter.showGetStarted.subscribeIt { visible ->
            upcoming_classes_refresh.isRefreshing = visible
        }


        // With the check page, GettingStartedActivity opens with a shared-axis transition.
        // Otherwise LivestreamActivity opens with no options.
        presenter.openLivestreamRoute.subscribeIt { (livestreamId, withCheckPage) ->

            if (withCheckPage) {
                val window = requireActivity().window
                // Exit runs forward and reenter runs backward along Z, both limited to the
                // container.
                val transitionEnterDownToUp = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                    addTarget(R.id.upcoming_class_container)
                }
                window.exitTransition = transitionEnterDownToUp

                val transitionEnterUpToDown = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                    addTarget(R.id.upcoming_class_container)
                }
                window.reenterTransition = transitionEnterUpToDown

                // The window transitions must be set before the scene transition options are made.
                val activityOptions = ActivityOptions.makeSceneTransitionAnimation(requireActivity())
                startActivity(GettingStartedActivity.newIntent(requireContext(), livestreamId), activityOptions.toBundle())
            } else {
                startActivity(LivestreamActivity.createIntent(requireContext(), livestreamId), null)
            }
        }

        presenter.previewLivestream.subscribeIt {
            Toast.makeText(requireContext(), R.string.home_class_not_ready, Toast.LENGTH_SHORT).show()
        }

        presenter.openLivestreamClicks.subscribeIt {
            showModalBottomSheet(it)
        }

        // Options clicks open the same sheet as livestream clicks.
        presenter.classOptionsClicks.subscribeIt {
            showModalBottomSheet(it)
        }

        upcoming_classes_refresh.setOnRefreshListener {
            presenter.swipeToRefresh.trigger()
        }

        upcoming_classes_refresh.apply {
            // 140dp in pixels, e.g. 420px at density 3. It serves as both the trigger and the
            // slingshot distance.
            val distance = dpToPx(140, resources).toInt()
            setDistanceToTriggerSync(distance)
            setSlingshotDistance(distance)
        }

        presenter.disposables.addToSubscription()
    }


    private fun RecyclerView.bindTo(adapter: DelegationAdapter) = setupRecyclerView(adapter)

    /** The view model's subscriptions are disposed with this fragment's view. */
    private fun CompositeDisposable.addToSubscription() {
        viewDisposables.add(this)
    }

    // ClassModalBottomSheet has to read the id under this same "extra_class_id" key.
    private fun showModalBottomSheet(classId: String) {
        val modalBottomSheet = ClassModalBottomSheet()
        val args = Bundle().apply {
            putString(
                    "extra_class_id",
                    classId
            )
        }
        modalBottomSheet.arguments = args
        modalBottomSheet.show(childFragmentManager, "ClassModalBottomSheet")
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

/** One value to hand to an ErrorDispatcher or a SnackbarErrorHandler. */
internal fun <T : Any> T.asList(): Option<T> = Some(this)

internal fun <T> ErrorDispatcher<T>.handleError(error: Option<out T>) = dispatch(error)
