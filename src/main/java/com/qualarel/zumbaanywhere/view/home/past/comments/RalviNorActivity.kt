/*
 * Shows the comments of a class as a refreshable list. On creation the presenter's
 * commentsLoading, commentItems and commentsError streams are bound to the swipe spinner, the list
 * adapter and a snackbar-based error dispatcher. A pull to refresh only emits Unit into the
 * presenter's refresh subject, and any result comes back through those same streams. The Up arrow
 * closes the screen.
 */
package com.qualarel.zumbaanywhere.view.home.past.comments

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.Analytics
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.network.error.bindObservableUntil
import app.network.error.setupRecyclerView
import app.rx.base.BaseActivity
import app.comments.ClassCommentsViewModel
import arrow.core.toOption
import com.meldetor.zinrecord.R
import javax.inject.Inject

class RalviNorActivity : BaseActivity() {
    /**
     * presenter, adapter and analytics are lateinit and read in onCreate, so injection must happen
     * before that point; reading one earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: ClassCommentsViewModel
    @Inject
    internal lateinit var adapter: app.ui.adapter.DelegationAdapter
    @Inject
    lateinit var analytics: Analytics

    /**
     * The container is found by a lambda, so findViewById runs only when a snackbar is shown,
     * after setContentView, and not during field initialisation, when no layout exists yet. Each
     * error is logged and turned into a message wrapped as an Option for the handler.
     */
    val errorDispatcher: ErrorDispatcher<AppError> = ErrorDispatcher(listOf(SnackbarErrorHandler({ findViewById<FrameLayout>(R.id.class_comments_container) })
            { error: AppError -> logAndGetMessage(error, resources).toOption() }))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_class_comments)

        setSupportActionBar(findViewById<Toolbar>(R.id.class_comments_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RecyclerView>(R.id.class_comments_recycler)
                .setupRecyclerView(adapter)
        // A pull to refresh pushes into the comments' refresh stream; the spinner is then driven
        // only by commentsLoading below.
        findViewById<SwipeRefreshLayout>(R.id.class_comments_swipe).setOnRefreshListener {
            presenter.commentsDao.commentsRefreshSubject.onNext(Unit)
        }

        analytics.logEvent("Homepage", "class_comments", emptyMap())

        bindObservableUntil(presenter.commentsLoading) { loading ->
            findViewById<SwipeRefreshLayout>(R.id.class_comments_swipe).isRefreshing = loading
        }
        bindObservableUntil(presenter.commentItems) { items ->
            adapter.submitList(items)
        }
        bindObservableUntil(presenter.commentsError) { error ->
            errorDispatcher.dispatch(error)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow is consumed here and returns true, and every other item falls through
            // to the superclass.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
