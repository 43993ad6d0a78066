/*
 * Loads one class's comments, orders them newest first, wraps each text in double quotes, and uses
 * a single EmptyCommentsItem when there are none. The mapped stream is shared through
 * replay(1).refCount() and split into loading, error and item streams.
 */
package app.comments

import app.calendar.remote.ClassDetailsRepository
import app.di.factories.EmptyCommentsItem
import app.network.error.toLeftOptions
import app.network.error.mapRight
import app.network.error.onlySuccessObservable
import app.network.error.mapToFalse

class ClassCommentsViewModel(
        classId: String,
        classDaos: ClassDetailsRepository
) {

    val commentsDao = classDaos.forClass(classId)
    val comments = commentsDao.commentsStream
            .mapRight {
                it
                        .sortedWith(ClassCommentCreatedComparator())
                        .map {
                            ClassCommentItem(
                                    name = it.name,
                                    text = "\"${it.text}\""
                            )
                        }
                        .ifEmpty { listOf(EmptyCommentsItem) }
            }
            .replay(1)
            .refCount()
    /**
     * Starts with true before the first mapped comments emission.
     */
    val commentsLoading = comments.mapToFalse()
            .startWith(true)
    val commentsError = comments.toLeftOptions()
    val commentItems = comments.onlySuccessObservable()
}
