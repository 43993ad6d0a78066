/*
 * Events pushed into eventSubject are buffered under backpressure and each is sent to Firebase
 * through SendEventFunction. Writes merge via flatMap, so they may overlap, and each result goes
 * to EventSaveLogger. The subscription starts in init.
 */
package app.livestream.classstatus

import app.database.FirebaseNodeRepository
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEvent
import io.reactivex.processors.PublishProcessor

class ClassStatusRelay(val firebaseNode: FirebaseNodeRepository) {
    val eventSubject: PublishProcessor<LivestreamEvent> = PublishProcessor.create<LivestreamEvent>()

    init {
        eventSubject.onBackpressureBuffer()
                .flatMap(SendEventFunction(this))
                .subscribe(EventSaveLogger)
    }


}
