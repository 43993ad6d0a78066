/*
 * Turns three click streams and one class's details stream into the option events, loading flag,
 * registration flag and errors that PastClassOptionsFragment subscribes to. The details stream is
 * shared, so all three derived streams read one upstream subscription.
 */
package app.home.past.options

import app.calendar.remote.ClassDetailsRepository
import app.network.error.mapRight
import app.network.error.mapToRightOr
import app.network.error.noFastClicksPleaseObservable
import app.network.error.onlyErrorObservable
import app.error.AppError
import io.reactivex.Observable

class PastClassOptionsPresenter(uiActions: UiActions,
                                classDaos: ClassDetailsRepository,
                                classId: String) {

    private val classDataSource = classDaos.forClass(classId)

    /**
     * replay(1).refCount() connects detailsStream once for all subscribers, hands late subscribers
     * the latest result, and disconnects when no subscribers remain.
     */
    private val classDetailsResult = classDataSource.detailsStream.replay(1).refCount()

    private val commentsEvents = uiActions.commentsClicked
            .noFastClicksPleaseObservable()
            .map { ClassOptionEvent.CommentsEvent(classId) }

    private val repostEvents = uiActions.repostClicked
            .noFastClicksPleaseObservable()
            .map { ClassOptionEvent.RepostEvent(classId) }

    private val studentsEvents = uiActions.studentsClicked
            .noFastClicksPleaseObservable()
            .map { ClassOptionEvent.StudentsEvent(classId) }

    /**
     * Merged in click order; each event carries the classId the presenter was built with.
     */
    val events = Observable.mergeArray(commentsEvents, repostEvents, studentsEvents)

    val loadingState: Observable<Boolean> = classDetailsResult
            .map { false }
            .startWith(true)

    /**
     * A registrationCount of 0 yields false and 3 yields true; false is passed to mapToRightOr as
     * the fallback.
     */
    val hasRegistrations = classDetailsResult
            .mapRight { it.registrationCount > 0 }
            .mapToRightOr(false)

    val errors: Observable<AppError> = classDetailsResult
            .onlyErrorObservable()

    class UiActions(
            val repostClicked: Observable<Unit>,
            val studentsClicked: Observable<Unit>,
            val commentsClicked: Observable<Unit>)
}
