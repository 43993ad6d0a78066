package app.livestream

import io.reactivex.functions.Predicate

class LivestreamConnectedPredicate(val manager: LivestreamManager) : Predicate<Int> {
    /**
     * The emitted Int is ignored; the result depends only on manager.livestream.glInterface being
     * non-null.
     */
    override fun test(t: Int): Boolean = manager.livestream.glInterface != null
}
