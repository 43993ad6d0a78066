package app.livestream

import io.reactivex.functions.Predicate

/**
 * Passes any item only while analytics.state holds stream details; the item itself is ignored.
 */
class QualityFilter(val analytics: LivestreamAnalytics) :
    Predicate<Any> {

    override fun test(any: Any): Boolean {
        return analytics.state.streamDetails.isPresent
    }
}
