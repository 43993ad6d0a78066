/*
 * Builds, per class id, a store that downloads and caches that class's comments, details and
 * registered students, each with its own refresh trigger, and that can delete the class. A store
 * is created on the first forClass call for an id and reused on every later call through a
 * LoadingCache. Deleting a class reaches back through the repository to OnlineClassRepository, so
 * the classes list is fetched again.
 */
package app.calendar.remote

import app.cache.disk.CacheKeys
import app.di.usecase.Downloader
import app.di.usecase.DownloaderFactory
import app.network.error.toDownloader
import app.network.error.toResult
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.ClassComment
import com.qualarel.zumbaanywhere.api.model.ClassStudent
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Keeps a single [ClassDetailsStore] per class id.
 */
class ClassDetailsRepository(
    private val classesService: ApiService,
    private val creator: DownloaderFactory,
    val classesRepository: OnlineClassRepository,
) {
    /**
     * Lazy, so the factory receives a fully built repository. The map gains one store per distinct
     * id and never removes entries.
     */
    private val storeCache by lazy { LoadingCache(ClassDetailsStoreFactory(this)) }

    fun forClass(classId: String): ClassDetailsStore {
        return storeCache[classId]
    }

    class ClassDetailsStore constructor(
        val repository: ClassDetailsRepository,
        private val classId: String,
    ) {
        /**
         * Pushing Unit into one of these subjects makes only the matching downloader fetch again.
         */
        private val commentsRefresh = PublishSubject.create<Unit>()
        private val detailsRefresh = PublishSubject.create<Unit>()
        private val studentsRefresh = PublishSubject.create<Unit>()
        private val comments: Downloader<List<ClassComment>>
        private val details: Downloader<OnlineClassDetails>
        private val students: Downloader<List<ClassStudent>>

        /**
         * Kotlin runs initializers in declaration order, so this block runs before the stream
         * properties below. Each download call needs comments, details and students to be assigned
         * already, so this block must stay above those properties.
         */
        init {
            val classesService = repository.classesService
            comments = classesService.classComments(classId)
                .toDownloader(
                    downloaderCreator = repository.creator,
                    key = CacheKeys.COMMENTS_KEY(classId),
                    refresh = commentsRefresh,
                    tag = "online_class_comments_$classId",
                    resetCache = true,
                )
            details = classesService.classDetails(classId)
                .toDownloader(
                    downloaderCreator = repository.creator,
                    key = CacheKeys.DETAILS_KEY(classId),
                    refresh = detailsRefresh,
                    tag = "online_class_details_$classId",
                    resetCache = true,
                )
            students = classesService.classStudents(classId)
                .toDownloader(
                    downloaderCreator = repository.creator,
                    key = CacheKeys.STUDENTS_KEY(classId),
                    refresh = studentsRefresh,
                    tag = "online_class_registered_students_$classId",
                    resetCache = true,
                )
        }

        /**
         * These streams are built once per store. Every caller that asks forClass for the same id
         * therefore shares them, along with their cache keys and tags.
         */
        val commentsStream = comments.download(2L, TimeUnit.MINUTES)
        val detailsStream = details.download(1L, TimeUnit.MINUTES)
        val studentsStream = students.download(0L, TimeUnit.SECONDS)

        // What the class creation tracker and the students and comments screens push to ask for a
        // refetch
        val refreshDetailsSubject get() = detailsRefresh
        val studentsRefreshSubject get() = studentsRefresh
        val commentsRefreshSubject get() = commentsRefresh
        // The class reminder loads the details through the downloader itself
        internal val detailsDownloader get() = details

        /**
         * DELETE v7/online_class/class/{id}; whatever the outcome, the classes list is refreshed.
         */
        fun deleteClass() = repository.classesService.deleteClass(classId)
            .toResult()
            .doOnSuccess(ClassesInvalidator(this)::invoke)
    }
}
