/*
 * Turns one class's details and student streams into display values for the students screen.
 * Subclasses supply the list items and errors. Both source streams are shared so that every
 * derived stream reads the same results.
 */
package app.home.empty.students

import app.calendar.remote.ClassDetailsRepository
import app.error.AppError
import app.livestream.attendees.ChatNode
import app.network.error.onlySuccessObservable
import arrow.core.Option
import com.qualarel.zumbaanywhere.api.model.FeeType
import app.ui.adapter.RxIdentifiable
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

abstract class ClassStudentsViewModel(
    classId: String,
    classDaos: ClassDetailsRepository,
    chatMessagesNode: ChatNode
) {

  val classData = classDaos.forClass(classId)

  /**
   * replay(1).refCount() shares one upstream subscription across all derived streams and gives
   * late subscribers the latest result.
   */
  val classDetailsResult = classData.detailsStream.replay(1).refCount()
  val registeredStudentsResult = classData.studentsStream.replay(1).refCount()
  val studentCount = registeredStudentsResult.onlySuccessObservable().map { it.size }

  val className = classDetailsResult.onlySuccessObservable().map { it.name }

  val dateAndPrice = classDetailsResult.onlySuccessObservable().map {
    val dateString = it.effectiveDateUtc
    // The timestamp is read as UTC, reformatted in the device's default zone and upper-cased; any
    // parse failure keeps the raw string.
    val date = try {
      SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
          .apply { timeZone = TimeZone.getTimeZone("UTC") }
          .parse(dateString)
          .let { d ->
            SimpleDateFormat("EEE. MMM d @ h:mm a", Locale.getDefault())
                .format(d)
                .toUpperCase(Locale.getDefault())
          }
    } catch (e: Exception) {
      dateString
    }
    DateAndPrice(
        date = date,
        price = it.price,
        currency = it.priceCurrency,
        isDonated = it.feeType == FeeType.DONATION
    )
  }

  // Refreshing until both the students and the class details have emitted
  val loading = Observable.combineLatest(registeredStudentsResult, classDetailsResult) { _, _ ->
    false
  }.startWith(true)

  val chatMode = classDetailsResult.onlySuccessObservable().map {
    when {
      // The chat button shows only when a chat id exists and the class is not a donation.
      it.chatId != null && it.feeType != FeeType.DONATION  -> ChatBtnMode.VISIBLE
      else -> ChatBtnMode.GONE
    }
  }.startWith(ChatBtnMode.LOADING)

  abstract fun studentItems(): Observable<List<RxIdentifiable>>

  abstract fun errors(): Observable<Option<AppError>>

  enum class ChatBtnMode {
    LOADING, VISIBLE, GONE
  }

}
