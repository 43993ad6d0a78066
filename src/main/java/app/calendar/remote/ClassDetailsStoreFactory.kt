/*
 * Builds a new ClassDetailsStore for a class id and serves as the loader that LoadingCache calls
 * when an id is not yet stored.
 */
package app.calendar.remote

internal class ClassDetailsStoreFactory(
    private val repository: ClassDetailsRepository,
) : Function1<String, ClassDetailsRepository.ClassDetailsStore> {
    override fun invoke(classId: String): ClassDetailsRepository.ClassDetailsStore {
        return ClassDetailsRepository.ClassDetailsStore(repository, classId)
    }
}
