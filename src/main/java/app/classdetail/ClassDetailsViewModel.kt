/*
 * Turns a class's detail stream and the screen's click streams into observables that the UI
 * subscribes to for navigation actions, loading flags and errors. The store's detail result is
 * cached and shared, and the start time parsed from it drives the edit, delete, "starting soon"
 * and "upcoming" checks. Clicks are throttled, and some are paired with the latest loaded details,
 * before being merged into one actions stream. Deletion runs only after a unit is pushed into
 * confirmDeleteSubject. The caller must dispose disposables, which holds the analytics
 * subscription made at construction.
 */
package app.classdetail

import app.BuildConfig
import app.analytics.Analytics
import app.calendar.remote.ClassDetailsRepository
import app.data.prefs.UserPreferences
import app.error.AppError
import app.network.DateUtils
import app.network.error.callOnNextObservable
import app.network.error.flatMapDefinedWithOption
import app.network.error.getOrElse
import app.network.error.logErrorWithDefaults
import app.network.error.mapDefined
import app.network.error.mapRight
import app.network.error.mapToRightOr
import app.network.error.noFastClicksPleaseObservable
import app.network.error.onlyDefinedObservable
import app.network.error.onlyEmptyObservable
import app.network.error.onlyErrorObservable
import app.network.error.onlySuccessObservable
import app.network.error.takeLatestFromObservable
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ClassDetailsViewModel(
        uiScheduler: Scheduler,
        analytics: Analytics,
        userPreferences: UserPreferences,
        uiActions: UiActions,
        classDaos: ClassDetailsRepository,
        shareTextFormatter: ShareTextFormatter,
        classId: String) {

    private val store = classDaos.forClass(classId)

    val confirmDeleteSubject = PublishSubject.create<Unit>()

    val disposables = CompositeDisposable()

    /**
     * replay(1).refCount() lets all the derived streams share one upstream subscription, and late
     * subscribers get the latest result straight away.
     */
    private val classDetailsResult = store.detailsStream.replay(1).refCount()

    private val classDetails: Observable<OnlineClassDetails> = classDetailsResult.onlySuccessObservable()

    private val startLivestreamActions: Observable<ClassAction.Start> = uiActions.startLivestreamClicked
            .noFastClicksPleaseObservable()
            .map { ClassAction.Start(classId, userPreferences.shouldShowGetStarted()) }

    private val shareActions: Observable<ClassAction.Share> = uiActions.shareClicked
            .noFastClicksPleaseObservable()
            .takeLatestFromObservable(classDetails)
            .map {
                // The patterns give separate date and time text, and both are passed to the
                // formatter along with the name and link.
                val date = DateUtils.formatDate(it.effectiveDateUtc, "MMM d, yyyy")
                val time = DateUtils.formatDate(it.effectiveDateUtc, "h:mm a")
                ClassAction.Share(shareTextFormatter.format(it.name, date, time, it.link))
            }
            .callOnNextObservable { analytics.logEvent("Homepage", "class_share_click") }

    private val copyCodeActions = uiActions.copyCodeClicked
            .noFastClicksPleaseObservable()
            .takeLatestFromObservable(classDetails)
            .map { ClassAction.Copy(it.code) }
            .callOnNextObservable { analytics.logEvent("Homepage", "copy_class_code") }

    // Class start time in UTC millis, empty when the details failed to load or the date can't be parsed
    private val classStartMillis: Observable<Option<Long>> = classDetailsResult
            .map { it.toOption() }
            .flatMapDefinedWithOption {
                val dateUtc = it.effectiveDateUtc
                val timeZone = TimeZone.getTimeZone("UTC")
                try {
                    // The pattern has no zone field, so the parser's timeZone is set to UTC before
                    // the string is read as UTC time.
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    parser.timeZone = timeZone
                    val date: Date = parser.parse(dateUtc)
                    Some(date.time)
                } catch (e: Exception) {
                    logErrorWithDefaults("DateHelper", "Can't convert date: $dateUtc", e)
                    None
                }
            }
            .replay(1).refCount()

    /**
     * This emits true only while the start time is still in the future, so past classes cannot be
     * edited or deleted.
     */
    private val canEditOption: Observable<Option<Boolean>> = classStartMillis
            .mapDefined { it > System.currentTimeMillis() }

    private val editActions: Observable<Option<ClassAction.Edit>> = uiActions.editClicked
            .noFastClicksPleaseObservable()
            .switchMap { canEditOption.flatMapDefinedWithOption { canEdit -> if (canEdit) Some(ClassAction.Edit(classId)) else None } }
            .replay(1).refCount()

    /**
     * Delete only asks for confirmation; the store is called later, when confirmDeleteSubject
     * emits.
     */
    private val deleteActions: Observable<Option<ClassAction.Delete>> = uiActions.deleteClicked
            .noFastClicksPleaseObservable()
            .switchMap { canEditOption.flatMapDefinedWithOption { canDelete -> if (canDelete) Some(ClassAction.Delete) else None } }
            .replay(1).refCount()

    /**
     * share() makes one deleteClass call serve actions, events, loading and the init subscription;
     * switchMap drops an earlier delete's result if the user confirms again.
     */
    private val classDeletedResult = confirmDeleteSubject.switchMap { store.deleteClass().toObservable() }
            .mapRight { ClassAction.Deleted }
            .share()

    init {
        disposables.addAll(classDeletedResult.onlySuccessObservable()
                .subscribe { analytics.logEvent("Homepage", "class_deleted") })

    }

    val classStartingSoon: Observable<Boolean> = classStartMillis
            .mapDefined { it - System.currentTimeMillis() <= TimeUnit.MINUTES.toMillis(15) }
            .getOrElse { false }
            // Debug and staging builds can always start the class
            .map { if ("debug" == BuildConfig.BUILD_TYPE || "staging" == BuildConfig.BUILD_TYPE) true else it }

    val classUpcoming: Observable<Boolean> = classStartMillis
            .mapDefined { it > System.currentTimeMillis() }
            .getOrElse { false }

    private val openStudentListActions: Observable<ClassAction.Students> = uiActions.studentsClicked
            .noFastClicksPleaseObservable()
            .map { ClassAction.Students(classId) }

    val actions: Observable<ClassAction> = Observable.mergeArray(
            startLivestreamActions,
            shareActions,
            copyCodeActions,
            editActions.onlyDefinedObservable(),
            deleteActions.onlyDefinedObservable(),
            classDeletedResult.onlySuccessObservable(),
            openStudentListActions)

    val loading: Observable<Boolean> = Observable.merge(
            confirmDeleteSubject.map { true },
            classDeletedResult.observeOn(uiScheduler).map { false })

    /**
     * This shows true before the first details result arrives and false for every result after
     * that, including errors.
     */
    val showLoading: Observable<Boolean> = classDetailsResult.map { false }
            .startWith(true)

    val hasRegistrations: Observable<Boolean> = classDetailsResult
            .mapRight { c -> c.registrationCount > 0 }
            .mapToRightOr(false)

    val events: Observable<AppError> = Observable.mergeArray(
            classDetailsResult.onlyErrorObservable(),
            classDeletedResult.onlyErrorObservable(),
            editActions.onlyEmptyObservable().map { CannotEditError },
            deleteActions.onlyEmptyObservable().map { CannotDeleteError })

    /**
     * Holds the raw click streams from the screen; each one is throttled above before it is used.
     */
    class UiActions(
            internal val startLivestreamClicked: Observable<Unit>,
            internal val shareClicked: Observable<Unit>,
            internal val copyCodeClicked: Observable<Unit>,
            internal val editClicked: Observable<Unit>,
            internal val deleteClicked: Observable<Unit>,
            internal val studentsClicked: Observable<Unit>)

    interface ShareTextFormatter {

        fun format(title: String, date: String, time: String, link: String): String
    }

}
