/*
 * Turns the repository's past-classes stream into list items and splits it into a class list
 * stream, an error stream and a loading flag. One shared subject is handed to every item as its
 * options click observer, and it is exposed as classIds. An empty result becomes a single
 * empty-state item.
 */
package app.home.past

import app.calendar.remote.OnlineClassRepository
import app.di.factories.EmptyClassItem
import app.network.error.Utils
import app.ui.adapter.RxIdentifiable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class PastClassesPresenter @Inject constructor(val classesDao: OnlineClassRepository) {

    /**
     * A PublishSubject does not replay, so ids emitted while nothing is subscribed are lost.
     */
    private val subject = PublishSubject.create<String>()

    val classIds: Observable<String> = subject

    /**
     * Parses the input as UTC, then formats it in the default time zone and locale and uppercases
     * the result. On any parse or format exception, the original string is returned unchanged.
     */
    private fun formatDate(dateUtc: String, outputFormat: String, inputFormat: String): String {
        return try {
            val utcZone = TimeZone.getTimeZone("UTC")
            val utcFormat = SimpleDateFormat(inputFormat, Locale.getDefault()).apply {
                timeZone = utcZone
            }
            val date = utcFormat.parse(dateUtc)
            SimpleDateFormat(outputFormat, Locale.getDefault()).format(date).uppercase(Locale.getDefault())
        } catch (e: Exception) {
            dateUtc
        }
    }

    /**
     * Builds one PastLivestreamItem per class in the same order, with the date rendered as
     * weekday, month, day and time.
     */
    private val pastClasses = Utils.mapRightObservable(classesDao.pastClasses) {
        mutableListOf<RxIdentifiable>().apply {
            it.forEach {
                add(
                    PastLivestreamItem(
                        id = it.id,
                        title = it.name,
                        date = formatDate(it.effectiveDateUtc, "EEE. MMM d @ h:mm a", "yyyy-MM-dd'T'HH:mm:ss"),
                        price = it.price,
                        currency = it.priceCurrency,
                        code = it.code,
                        watchedCount = it.registrationCount,
                        imageUrl = it.classImageUrl,
                        commentsAmount = it.commentCount,
                        optionsClickObserver = subject
                    )
                )
            }
        }.let {
            // An empty list becomes a single EmptyClassItem(true), so the adapter always receives
            // at least one item.
            if (it.isEmpty()) {
                listOf(EmptyClassItem(true))
            } else {
                it
            }
        }
    }

    /**
     * classes and errors are both derived from the same pastClasses stream.
     */
    val classes = Utils.onlySuccessObservable(pastClasses)

    val errors = Utils.onlyErrorObservable(pastClasses)

    /**
     * Emits true first, then false on every emission of pastClasses, whether success or error.
     */
    val isLoading = pastClasses.map { _ -> false }.startWith(true)
}
