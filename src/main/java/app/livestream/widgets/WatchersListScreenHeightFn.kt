/*
 * Returns the display height in pixels from the list view's resources, read each time it is
 * invoked.
 */
package app.livestream.widgets

import com.qualarel.zumbaanywhere.widgets.LivestreamWatchersListView

class WatchersListScreenHeightFn(private val listView: LivestreamWatchersListView) : (() -> Int) {
    override fun invoke(): Int {
        return listView.resources.displayMetrics.heightPixels
    }
}
