package app.di.config

import arrow.core.toOption
import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import io.reactivex.functions.Function

object UrgentLocalesMapper : Function<UrgentMessage, Any> {

    /**
     * Passes the message's whole locales object to toOption(), without choosing a language.
     */
    override fun apply(urgentMessages: UrgentMessage): Any {
        return urgentMessages.locales.toOption()
    }
}
