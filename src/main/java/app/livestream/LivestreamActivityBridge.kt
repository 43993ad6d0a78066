package app.livestream

import com.pedro.encoder.input.video.CameraHelper
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity

/**
 * The camera orientation for the screen's current rotation, read on each call.
 */
class LivestreamActivityBridge(private val activity: LivestreamActivity) : () -> Int {
    override fun invoke(): Int = CameraHelper.getCameraOrientation(activity)
}
