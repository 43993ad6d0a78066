/*
 * Shows a class's chat history: a toolbar with an up button, a RecyclerView fed by the injected
 * adapter, a progress bar, and the class name, date and registered-student count, each driven by
 * its own presenter stream. Presenter errors go to a dispatcher whose single handler shows a
 * snackbar in the chat container with a logged message. Entry and return use a Material
 * shared-axis Z transition on that container, set up before super.onCreate.
 */
package com.qualarel.zumbaanywhere.view.home.past.chat

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.DelegationAdapter
import app.analytics.Analytics
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.rx.base.BaseActivity
import app.chathistory.ChatHistoryViewModel
import app.network.error.bindObservableUntil
import app.network.error.setupRecyclerView
import app.network.error.setVisible
import arrow.core.toOption
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.meldetor.zinrecord.R
import javax.inject.Inject

class CaldaRelActivity : BaseActivity() {

  @Inject lateinit var analytics: Analytics
  @Inject lateinit var presenter: ChatHistoryViewModel
  @Inject lateinit var adapter: DelegationAdapter

  /**
   * The container lookup and the message sit in lambdas, so building this field before
   * setContentView does not itself touch the layout.
   */
  private val errorDispatcher = ErrorDispatcher<AppError>(errorHandlers = listOf(SnackbarErrorHandler(
    viewProvider = {
      findViewById<FrameLayout>(R.id.class_chat_container)
    },
    textProvider = {
      logAndGetMessage(it, resources).toOption()
    })
  ))

  override fun onCreate(savedInstanceState: Bundle?) {

    setupTransition()

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_class_chat_history)

    setSupportActionBar(findViewById<Toolbar>(R.id.class_chat_toolbar))
    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
    }

    analytics.logEvent("Homepage", "class_chat", emptyMap())

    findViewById<RecyclerView>(R.id.class_chat_recycler).run {
      setupRecyclerView(this@CaldaRelActivity.adapter)
    }

    // Each binding stays active only until the lifecycle event used by bindObservableUntil.
    bindObservableUntil(presenter.isLoading) { isLoading ->
      findViewById<ProgressBar>(R.id.class_chat_progress).run {
        this.setVisible(isLoading)
      }
    }

    bindObservableUntil(presenter.chatMessages) { items ->
      adapter.submitList(items)
    }

    bindObservableUntil(presenter.className) { className ->
      findViewById<TextView>(R.id.class_chat_class_name).run {
        text = className
      }
    }

    bindObservableUntil(presenter.classDate) { classDate ->
      findViewById<TextView>(R.id.class_chat_class_date).run {
        text = classDate
      }
    }

    bindObservableUntil(presenter.registeredStudentsCount) { count ->
      findViewById<TextView>(R.id.class_chat_students_amount).run {
        text = getString(R.string.class_students_registrations, count)
      }
    }

    bindObservableUntil(presenter.errors) {
      errorDispatcher.dispatch(it)
    }
  }

  private fun setupTransition() {
    window.apply {

      // Lets the enter transition start without waiting for the calling activity's exit transition
      // to finish.
      allowEnterTransitionOverlap = true

      enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
        addTarget(R.id.class_chat_container)
      }
      returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
        addTarget(R.id.class_chat_container)
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // Up closes the screen with finishAfterTransition, so the shared-axis return transition
        // plays instead of an immediate finish.
        finishAfterTransition()
        return true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  // The module object the chat screen's factories are built with
  object Holder
}
