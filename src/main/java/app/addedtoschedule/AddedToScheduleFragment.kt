/*
 * Binds the class details view model to this screen. Each presenter stream is subscribed in
 * onViewCreated and pushes its values into the titles, image, counter, progress bar, share chooser
 * and snackbars. The calendar flow starts through presenter.markStarted, which is reached in three
 * ways: both calendar permissions are already granted when the view is created, the helper returns
 * true after an add-to-calendar click, or a permission result arrives with every request granted.
 * A class name from the presenter opens AddToCalendarDialog over the screen. Errors from two
 * streams go through one snackbar dispatcher.
 */
package app.addedtoschedule

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.transition.Fade
import app.calendar.CalendarErrorType
import app.calendar.dialog.AddToCalendarDialog
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.getErrorMessage
import app.network.error.logErrorWithDefaults
import app.network.PermissionHelper
import app.rx.base.LayoutFragment
import com.bumptech.glide.Glide
import arrow.core.toOption
import com.google.android.material.snackbar.Snackbar
import com.meldetor.zinrecord.R
import kotlinx.android.synthetic.main.fragment_added_to_schedule.*
import javax.inject.Inject

class AddedToScheduleFragment : LayoutFragment(R.layout.fragment_added_to_schedule) {

	// Shows errors in a snackbar; calendar failures get their own message
	private val errorDispatcher by lazy {
		// Every error is logged under this screen's tag before its message is returned, and the
		// message is wrapped as an Option for the handler.
		ErrorDispatcher(listOf(SnackbarErrorHandler({ requireView() }, textProvider = { error: AppError ->
			val message = when (error) {
				is CalendarErrorType -> getString(R.string.error_adding_to_calendar)
				else -> getErrorMessage(error, resources)
			}
			logErrorWithDefaults("AddedToScheduleFragment", error.toString(), error.throwable)
			message.toOption()
		})))
	}

	@Inject
	lateinit var presenter: ClassDetailsViewModel

	@Inject
	lateinit var uiActions: ClassDetailsViewModel.UiActions

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		added_to_schedule_subtitle.let { subtitle ->
			presenter.placeholderLabel.subscribeIn { subtitle.text = it }
		}

		added_to_schedule_class_title.let { classTitle ->
			presenter.className.subscribeIn { classTitle.text = it }
		}

		added_to_schedule_class_time_price.let { classTimePrice ->
			presenter.dateLabel.subscribeIn { classTimePrice.text = it }
		}

		added_to_schedule_class_code.let { classCode ->
			presenter.classCode.subscribeIn { classCode.text = it }
		}

		// Glide shows the livestream background drawable when the url is null.
		presenter.classImageUrl.subscribeIn { url ->
			Glide.with(this)
					.load(url)
					.fallback(R.drawable.item_livestream_bg)
					.into(added_to_schedule_class_image)
		}

		// Hidden removes the whole counter layout. Finished swaps both the label and the counter
		// text for fixed strings. Visible only rewrites the counter text and leaves the label as
		// it is.
		presenter.counterState.subscribeIn { state ->
			when(state) {
				CounterState.HiddenState -> {
					livestream_class_counter_layout.visibility = View.GONE
				}
				CounterState.FinishedState -> {
					livestream_class_counter_label.text = getString(R.string.home_livestream_counter_finished)
					livestream_class_counter.text = getString(R.string.home_livestream_counter_finished_time)
				}
				is CounterState.Visible -> {
					livestream_class_counter.text = state.text
				}
			}
		}

		presenter.isLoading.subscribeIn { isLoading ->
			added_to_schedule_progress.visibility = if (isLoading) View.VISIBLE else View.GONE
		}

		// Unlike the errors stream below, these errors also hide the title and the share button.
		presenter.errorEvents.subscribeIn { error ->
			errorDispatcher.dispatch(error.toOption())
			added_to_schedule_title.visibility = View.GONE
			added_to_schedule_share_button.visibility = View.GONE
		}

		presenter.shareMessages.subscribeIn { shareText ->
			startActivity(Intent.createChooser(Intent().apply {
				action = Intent.ACTION_SEND
				type = "text/plain"
				putExtra(Intent.EXTRA_TEXT, shareText)
			}, getString(R.string.share_class_label)))
		}

		presenter.doneClicks.subscribeIn {
			activity?.finish()
		}

		// Each emitted class name adds a new dialog into the root container and passes the name
		// under the class_name argument.
		presenter.addToCalendarClassName.subscribeIn { className ->
			parentFragmentManager.beginTransaction().apply {
				val dialog = AddToCalendarDialog()
				dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
				dialog.arguments = Bundle().also {
					it.putString("class_name", className)
				}
				dialog.enterTransition = Fade(Fade.IN)
				dialog.exitTransition = Fade(Fade.OUT)
				add(R.id.added_to_schedule_root, dialog, "AddedToCalendarDialog")
			}.commit()
		}

		presenter.successNames.subscribeIn { className ->
			Snackbar.make(view, getString(R.string.calendar_added_text, className), Snackbar.LENGTH_SHORT)
					.show()
		}

		presenter.errors.subscribeIn { error ->
			errorDispatcher.dispatch(error.toOption())
		}

		// If the helper returns false, markStarted waits for onRequestPermissionsResult with this
		// request code.
		uiActions.addToCalendarClicked.subscribeIn {
			if (PermissionHelper.requestPermissionsWithRationale(requireActivity() as AppCompatActivity,
					REQUEST_CALENDAR_PERMISSION_ID,
					added_to_schedule_root,
					R.string.rationale_calendar,
					Manifest.permission.WRITE_CALENDAR,
					Manifest.permission.READ_CALENDAR)) {
				presenter.markStarted()
			}
		}

		// When both calendar permissions are already held, the flow starts at once, with no prompt
		// and no click.
		val context = requireContext()
		val calendarPermissions = arrayOf(
				Manifest.permission.WRITE_CALENDAR,
				Manifest.permission.READ_CALENDAR
		)
		if (calendarPermissions.all {
					ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
				}) {
			presenter.markStarted()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int,
											permissions: Array<out String>,
											grantResults: IntArray) {
		// Results for other request codes are ignored.
		when (requestCode) {
			REQUEST_CALENDAR_PERMISSION_ID -> {
				// Every requested permission must be granted; a partial grant leaves the flow
				// unstarted, and so does a cancelled request (no results).
				if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
					presenter.markStarted()
				}
				return
			}
		}
	}

	// The form the click factory looks this screen's buttons up by
	fun findCachedViewById(id: Int): View? = view?.findViewById(id)

	// The permissions as the calendar flow passes them, one by one
	private fun PermissionHelper.requestPermissionsWithRationale(activity: AppCompatActivity, permissionRequestCode: Int,
			snackBarParent: View, messageResId: Int, vararg permissions: String) =
			requestPermissionsWithRationale(activity, permissionRequestCode, snackBarParent, messageResId, arrayOf(*permissions))

	companion object {
		// The permission request and the result check share this code, so both must use the same
		// value.
		private const val REQUEST_CALENDAR_PERMISSION_ID = 543
	}
}
