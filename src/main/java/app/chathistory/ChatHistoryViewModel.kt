/*
 * Turns one class's details, registered students and chat into display streams: name, formatted
 * date, student count, chat rows, a loading flag and errors. The class details stream is
 * subscribed through one shared, replaying source, and each successful details value picks the
 * chat node to read. Chat snapshots go through ChatSnapshotMapper and ChatMessagesFetcher into
 * message lists, and ChatItemsMapper turns those lists into rows for the adapters. Failures from
 * both the details and chat sources are merged into a single errors stream.
 */
package app.chathistory

import app.calendar.remote.ClassDetailsRepository
import app.livestream.attendees.ChatNode
import app.error.AppError
import app.ui.adapter.RxIdentifiable
import app.network.error.toLeftOptions
import app.util.observeValue
import app.network.error.onlySuccessObservable
import app.util.toFlowable
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.qualarel.zumbaanywhere.firebase.db.model.ChatMessage
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import com.google.firebase.database.DataSnapshot
import app.livestream.attendees.ChatMessagesMapper
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class ChatHistoryViewModel(
        classId: String,
        classDaos: ClassDetailsRepository,
        chatMessagesNode: ChatNode
) {
    /**
     * Both the details stream and the students stream come from this one per-class accessor.
     */
    val classDao = classDaos.forClass(classId)

    /**
     * replay(1).refCount() shares one upstream subscription among the six streams built on it and
     * gives late subscribers the latest value; the upstream is dropped once every subscriber has
     * left.
     */
    val classDetailsResult: Observable<Either<AppError, OnlineClassDetails>> =
            classDao.detailsStream.replay(1).refCount()
    val classDetails: Observable<OnlineClassDetails> = classDetailsResult.onlySuccessObservable()

    val className = classDetails.map(ClassDetailsMapper.NAME_MAPPER)

    val classDate = classDetails.map(ClassDetailsMapper.DATE_MAPPER)

    /**
     * Only successful student lists count, and the value is the list size, so three students give
     * 3.
     */
    val registeredStudentsCount = classDao.studentsStream.onlySuccessObservable()
            .map(RegisteredStudentsCountMapper).replay(1).refCount()

    /**
     * switchMap drops the previous chat subscription whenever new class details arrive, so only
     * the latest chat id is followed.
     */
    val chatMessagesResult: Observable<Either<AppError, List<ChatMessage>>> =
            classDetails.switchMap {
                // With no chat id, the chat is an empty list, which ChatItemsMapper turns into
                // the empty-chat placeholder.
                if (it.chatId == null) {
                    Observable.just<Either<AppError, List<ChatMessage>>>(Either.Right(emptyList()))
                } else {
                    // A chat id such as "abc" reads the node "messages/abc". The stream passes
                    // through Flowable only to apply the FlowableTransformer.
                    chatMessagesNode.firebaseNode.reference("messages/" + it.chatId)
                            .observeValue(ChatSnapshotMapper)
                            .toFlowable()
                            .compose(ChatMessagesFetcher(chatMessagesNode))
                            .toObservable()
                }
            }.replay(1).refCount()

    /**
     * Only successful lists reach the rows; failures go to errors instead.
     */
    val chatMessages = chatMessagesResult.onlySuccessObservable().map(ChatItemsMapper)

    // Loading ends as soon as both results have emitted
    val isLoading = Observable.combineLatest(
            chatMessagesResult,
            classDetailsResult,
            BiFunction<Either<AppError, List<ChatMessage>>, Either<AppError, OnlineClassDetails>, Boolean> { chatMessagesLoaded, classDetailsLoaded ->
                false }).startWith(true)

    /**
     * Failures from either source arrive on one stream, in the order they occur.
     */
    val errors = Observable.merge(classDetailsResult.toLeftOptions(), chatMessagesResult.toLeftOptions())

    /**
     * The index chooses the field: 0 formats the effective date and 1 returns the name. The two
     * companion instances are the only ones created.
     */
    private class ClassDetailsMapper(private val index: Int) : Function<OnlineClassDetails, String> {
        companion object {
            val DATE_MAPPER = ClassDetailsMapper(0)
            val NAME_MAPPER = ClassDetailsMapper(1)
        }

        override fun apply(t: OnlineClassDetails): String {
            return when (index) {
                0 -> {
                    val dateString = t.effectiveDateUtc
                    // The stored text is parsed as UTC and then formatted in the device's default
                    // zone, because the second formatter has no zone set. The result is
                    // uppercased, so weekday, month and AM/PM appear in capitals.
                    try {
                        val tz = TimeZone.getTimeZone("UTC")
                        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        df.timeZone = tz
                        val date = df.parse(dateString)
                        return SimpleDateFormat("EEE. MMM d @ h:mm a", Locale.getDefault())
                                .format(date).toUpperCase(Locale.getDefault())
                    } catch (e: Exception) {
                        // Text that cannot be parsed is shown unchanged rather than failing the
                        // stream.
                        return dateString
                    }
                }
                1 -> t.name
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Counts elements of any list type; an empty list gives 0.
     */
    private object RegisteredStudentsCountMapper : Function<List<*>, Int> {
        override fun apply(t: List<*>): Int = t.size
    }

    /**
     * One EmptyChatItem stands for an empty chat. Otherwise there is one row per message, in the
     * order received.
     */
    private object ChatItemsMapper : Function<List<ChatMessage>, List<RxIdentifiable>> {
        override fun apply(t: List<ChatMessage>): List<RxIdentifiable> =
                if (t.isEmpty()) {
                    listOf(EmptyChatItem)
                } else {
                    t.map { ChatMessageItem(it.id, it.time, it.name, it.text) }
                }
    }
}

/**
 * The chat node's value as read; its children are the messages, which ChatMessagesFetcher turns
 * into the chat list.
 */
object ChatSnapshotMapper : (DataSnapshot) -> DataSnapshot {
    override fun invoke(snapshot: DataSnapshot): DataSnapshot = snapshot
}

/**
 * Each value of the chat node becomes its messages sorted by time, or the error of reading them.
 */
class ChatMessagesFetcher(private val chatNode: ChatNode) : FlowableTransformer<DataSnapshot, Either<AppError, List<ChatMessage>>> {
    /**
     * A new ChatMessagesMapper is built for each snapshot. Its result is cast to the chat list
     * type without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Flowable<DataSnapshot>): Publisher<Either<AppError, List<ChatMessage>>> =
            upstream.map { ChatMessagesMapper(chatNode).apply(it) as Either<AppError, List<ChatMessage>> }
}
