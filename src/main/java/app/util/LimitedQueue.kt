package app.util

import java.util.LinkedList

/**
 * A window over the latest values, at most maxSize of them: whoever adds to items removes the
 * oldest first once the window is full.
 */
class LimitedQueue<T>(val maxSize: Int) : Iterable<T> {
    val items = LinkedList<T>()

    val size: Int
        get() = items.size

    override fun iterator(): Iterator<T> = items.iterator()
}
