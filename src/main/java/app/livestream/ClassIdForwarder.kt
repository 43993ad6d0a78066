/*
 * Ignores each received item and pushes manager.classId into the notifier's startSubject, once per
 * item.
 */
package app.livestream

import io.reactivex.functions.Consumer

class ClassIdForwarder(val manager: LivestreamManager) :
    Consumer<Any> {

    override fun accept(any: Any) {
        manager.livestreamApiNotifier.startSubject.onNext(manager.classId)
    }
}
