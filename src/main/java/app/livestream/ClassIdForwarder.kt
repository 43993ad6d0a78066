package app.livestream

import io.reactivex.functions.Consumer

class ClassIdForwarder(val livestream: LivestreamManager) :
    Consumer<Any> {

    /**
     * The input is ignored. Every call re-sends the current classId, duplicates included.
     */
    override fun accept(any: Any) {
        val api = livestream.livestreamApiNotifier
        api.startSubject.onNext(livestream.classId)
    }
}
