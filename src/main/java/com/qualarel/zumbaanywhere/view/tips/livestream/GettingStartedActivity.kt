/*
 * Shows a waiting screen with a shared-axis Z entrance. For each stream id emitted by
 * presenter.streamIds, it opens LivestreamActivity and then finishes itself. newIntent attaches
 * the stream id as an extra.
 */
package com.qualarel.zumbaanywhere.view.tips.livestream

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.rx.base.BaseActivity
import app.home.stream.StreamIdSource
import app.network.error.bindObservableUntil
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.meldetor.zinrecord.R
import javax.inject.Inject

class GettingStartedActivity : BaseActivity() {
    companion object {
        private const val EXTRA_STREAM_ID = "extra_stream_id"
        fun newIntent(context: Context, streamId: String): Intent =
            Intent(context, GettingStartedActivity::class.java)
                .putExtra(EXTRA_STREAM_ID, streamId)
    }

    @Inject
    lateinit var presenter: StreamIdSource

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window transitions are set before super.onCreate and setContentView, so they are in
        // place when the activity enters.
        window.apply {
            setAllowEnterTransitionOverlap(true)
        }
        window.apply {
            // The axis runs forward on entry and backward on return, and both transitions are
            // limited to the root view.
            enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply { addTarget(R.id.getting_started_root) }
            returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply { addTarget(R.id.getting_started_root) }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getting_started)
        bindObservableUntil(presenter.streamIds) {
            startActivity(LivestreamActivity.createIntent(this@GettingStartedActivity, it))
            // Finishing here means pressing back in the livestream skips this screen.
            finish()
        }
    }
}
