/*
 * Supplies the display height in pixels for the watcher view's lazy screenHeight.
 */
package app.livestream.widgets

class WatcherScreenHeightFn(private val watcherView: LivestreamWatcherView) : (() -> Int) {
    override fun invoke(): Int {
        return watcherView.resources.displayMetrics.heightPixels
    }
}
