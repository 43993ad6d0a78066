package app.di.config

import arrow.core.Option
import arrow.core.toOption
import com.qualarel.zumbaanywhere.firebase.db.model.Locales
import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import io.reactivex.functions.Function

class UrgentNotificationMapper : Function<UrgentMessage, Option<Locales>> {

    /**
     * Passes the message's whole locales object to v.u.a.q, without choosing a language.
     */
    override fun apply(urgentMessages: UrgentMessage): Option<Locales> {
        return urgentMessages.locales.toOption()
    }

    companion object {
        val instance = UrgentNotificationMapper()
    }
}
