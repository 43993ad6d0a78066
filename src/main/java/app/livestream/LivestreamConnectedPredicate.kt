package app.livestream

import io.reactivex.functions.Predicate

class LivestreamConnectedPredicate(val controller: LivestreamManager) : Predicate<Int> {
    /**
     * The emitted Int is ignored; the result depends only on controller.livestream.a() being
     * non-null.
     */
    override fun test(t: Int): Boolean = controller.livestream.glInterface != null
}
