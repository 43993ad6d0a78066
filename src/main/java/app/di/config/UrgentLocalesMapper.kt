package app.di.config

import arrow.core.Option
import arrow.core.toOption
import com.qualarel.zumbaanywhere.firebase.db.model.Locales
import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import io.reactivex.functions.Function

class UrgentLocalesMapper : Function<UrgentMessage, Option<Locales>> {

    /**
     * Passes the message's whole locales object to UrgentMessageForLocale, without choosing a language.
     */
    override fun apply(urgentMessage: UrgentMessage): Option<Locales> {
        return urgentMessage.locales.toOption()
    }

    companion object {
        val instance = UrgentLocalesMapper()
    }
}
