/*
 * Shows the students registered for one class, together with the class name, date and price, a
 * chat button and a waiver disclaimer. The view model is abstract, while adapter and analytics are
 * lateinit fields that must be set before onCreate runs, because onCreate uses both at once.
 * onCreate inflates the layout and then subscribes each view-model stream through
 * bindObservableUntil. Swipe-to-refresh feeds the class data's refresh subject, and errors flow to
 * a snackbar dispatcher.
 */
package app.home.empty.students

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.analytics.Analytics
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.network.error.bindObservableUntil
import app.network.error.setVisible
import app.network.error.setupRecyclerView
import app.rx.base.BaseActivity
import arrow.core.toOption
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.jakewharton.rxbinding3.view.clicks
import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity
import com.meldetor.zinrecord.R
import app.ui.adapter.DelegationAdapter
import kotlinx.android.synthetic.main.activity_class_students.*

abstract class ClassStudentsActivity : BaseActivity() {

  abstract val viewModel: ClassStudentsViewModel

  // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen; other
  // items get default handling.
  @Override
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  lateinit var adapter: DelegationAdapter

  lateinit var analytics: Analytics

  // The container is read inside a lambda, so it is resolved at dispatch time, after
  // setContentView, not when the field is initialised.
  val errorDispatcher = ErrorDispatcher<AppError>(
      listOf(
          SnackbarErrorHandler({ class_students_container }) { error: AppError ->
            logAndGetMessage(error, resources).toOption()
          }
      )
  )

  @Override
  override fun onCreate(savedInstanceState: Bundle?) {
    window.allowReturnTransitionOverlap = true
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_class_students)

    val toolbar: Toolbar = findViewById(R.id.class_students_toolbar)
    setSupportActionBar(toolbar)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    analytics.logEvent("Homepage", "class_students_list", emptyMap())

    class_students_recycler.setupRecyclerView(adapter)

    class_students_swipe.setOnRefreshListener {
      // Only the students subject is pushed; class details are not asked for again here.
      viewModel.classData.studentsRefreshSubject.onNext(Unit)
    }

    bindObservableUntil(class_students_chat.clicks()) {
      // Exit and reenter transitions of the students container while the chat is open
      val exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
      exitTransition.addTarget(R.id.class_students_container)
      window.exitTransition = exitTransition
      val reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
      reenterTransition.addTarget(R.id.class_students_container)
      window.reenterTransition = reenterTransition
      val options = ActivityOptions.makeSceneTransitionAnimation(this)
      // Throws if this activity was started without the class id extra.
      val classId = intent.getStringExtra("extra_class_id")!!
      startActivity(
          Intent(this, CaldaRelActivity::class.java).putExtra("extra_class_id", classId),
          options.toBundle()
      )
    }

    val colorSpan = ForegroundColorSpan(getColor(R.color.colorSecondary))
    val linkSpan = WaiverLinkSpan(this)
    val disclaimer2 = getString(R.string.class_students_disclaimer_part2)
    val disclaimer = SpannableStringBuilder(getString(R.string.class_students_disclaimer_part1))
        .append(" ")
        .append(
            SpannableString(getString(R.string.class_students_disclaimer_part2)).apply {
              // Both spans cover just the second part, so only that text is coloured and
              // clickable.
              setSpan(colorSpan, 0, disclaimer2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              setSpan(linkSpan, 0, disclaimer2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        )

    // Without LinkMovementMethod the TextView would not pass taps to WaiverLinkSpan.
    class_students_disclaimer.movementMethod = LinkMovementMethod.getInstance()
    class_students_disclaimer.text = disclaimer

    bindObservableUntil(viewModel.chatMode) {
      // LOADING shows only the progress indicator, VISIBLE only the button, and GONE hides both.
      class_students_chat.setVisible(it == ClassStudentsViewModel.ChatBtnMode.VISIBLE)
      class_students_chat_progress.setVisible(it == ClassStudentsViewModel.ChatBtnMode.LOADING)
    }

    bindObservableUntil(viewModel.loading) {
      class_students_swipe.isRefreshing = it
    }

    bindObservableUntil(viewModel.studentItems()) {
      adapter.submitList(it)
    }

    bindObservableUntil(viewModel.className) {
      class_students_class_name.text = it
    }

    bindObservableUntil(viewModel.dateAndPrice) {
      // Donated classes show the donation label instead of a price; otherwise 12.5 is shown as
      // 12.50 with the currency.
      class_students_class_date_and_price.text = getString(
          R.string.class_date_price_format,
          it.date,
          if (it.isDonated)
            getString(R.string.class_students_donation)
          else
            getString(R.string.price_currency_format, "%.2f".format(it.price), it.currency)
      )
    }

    bindObservableUntil(viewModel.errors()) {
      errorDispatcher.dispatch(it)
    }
  }
}
