package app.livestream.classstatus

import app.error.AppError
import app.network.error.getLeft
import app.network.error.logErrorWithDefaults
import arrow.core.Either
import io.reactivex.functions.Consumer

/**
 * Logs the AppError's throwable only when either.isLeft() is true; other results pass silently.
 */
object EventSaveLogger : Consumer<Either<*, *>> {
    override fun accept(either: Either<*, *>) {
        if (either.isLeft()) {
            logErrorWithDefaults("ClassStatusNode", "Couldn't save event to class-status node", (either.getLeft() as AppError).throwable)
        }
    }
}
