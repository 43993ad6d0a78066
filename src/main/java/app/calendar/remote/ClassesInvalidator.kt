package app.calendar.remote

import app.error.AppError

class ClassesInvalidator(
    private val owner: ClassDetailsRepository.ClassDetailsStore,
) : Function1<w.b.a<AppError, *>, Unit> {
    /**
     * The result is ignored; any outcome triggers a refresh of the classes list.
     */
    override fun invoke(apiResult: w.b.a<AppError, *>) {
        owner.outer.classesRepository.refresh()
    }
}
