/*
 * Stops a drag that runs against a list's only scrollable axis, such as a vertical swipe starting
 * on a horizontal list. Touch interception records where the active pointer went down and how far
 * it moved, and the scroll-state callback compares those deltas once dragging begins. It must be
 * added both as an item touch listener and as a scroll listener for the two halves to meet.
 */
package app.network

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SwipeScrollListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE // initialize to idle

    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Positions are pixels rounded to the nearest integer by adding 0.5 before truncating.
     */
    private var startX = 0

    private var startY = 0

    private var deltaY = 0

    private var deltaX = 0

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                startX = (e.x + 0.5f).toInt()
                startY = (e.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                // A new finger takes over as the active pointer, and deltas are then measured from
                // where it landed.
                activePointerId = e.getPointerId(actionIndex)
                startX = (e.getX(actionIndex) + 0.5f).toInt()
                startY = (e.getY(actionIndex) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {

                val index = e.findPointerIndex(activePointerId)
                if (index >= 0) { // -1 when the active pointer is not part of this event

                    // Deltas freeze once dragging starts, so they describe the movement that began
                    // the drag.
                    if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {

                        // calculate distance
                        val x = (e.getX(index) + 0.5f).toInt()
                        val y = (e.getY(index) + 0.5f).toInt()
                        deltaX = x - startX
                        deltaY = y - startY
                    }
                }
            }
        }

        // Always false: the listener only observes and never takes the gesture from the
        // RecyclerView.
        return false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // scroll started with a drag from idle
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {

            val lm = recyclerView.layoutManager
            if (lm != null) { // null check!

                val canScrollHorizontally = lm.canScrollHorizontally()
                // Example: on a horizontal-only list, down at (100, 200) and move to (110, 260)
                // give deltaX 10 and deltaY 60, so the vertical drag wins and stopScroll ends it.
                val canScrollVertically = lm.canScrollVertically()

                // both or neither direction scrollable: nothing to lock
                if (canScrollHorizontally == canScrollVertically) {
                } else if (canScrollHorizontally && Math.abs(deltaY) > Math.abs(deltaX)) {
                    // lock horizontal scrolling when dragging vertically
                    recyclerView.stopScroll() // good place to cancel it!
                } else if (canScrollVertically && Math.abs(deltaX) > Math.abs(deltaY)) {
                    // lock vertical scrolling when dragging horizontally
                    recyclerView.stopScroll() // good place to cancel it!
                }
            }
        }
    }
}
