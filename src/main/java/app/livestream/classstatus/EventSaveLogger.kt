package app.livestream.classstatus

import app.error.AppError
import app.network.error.getLeft
import app.network.error.logErrorWithDefaults
import io.reactivex.functions.Consumer

/**
 * Logs the AppError's throwable only when either.a() is true; other results pass silently.
 */
object EventSaveLogger : Consumer<w.b.a<*, *>> {
    override fun accept(either: w.b.a<*, *>) {
        if (either.a()) {
            logErrorWithDefaults("ClassStatusNode", "Couldn't save event to class-status node", (either.getLeft() as AppError).throwable)
        }
    }
}
