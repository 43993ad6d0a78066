package app.livestream

import android.view.View
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity

/**
 * The screen's root view, where the error snackbars show.
 */
class LiveStreamRootProvider(private val activity: LivestreamActivity) : () -> View {
    override fun invoke(): View = activity.findViewById(R.id.live_stream_root)
}
