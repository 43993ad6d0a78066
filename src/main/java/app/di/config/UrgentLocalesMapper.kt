package app.di.config

import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import io.reactivex.functions.Function

object UrgentLocalesMapper : Function<UrgentMessage, Any> {

    /**
     * Passes the message's whole locales object to v.u.a.q, without choosing a language.
     */
    override fun apply(urgentMessages: UrgentMessage): Any {
        return v.u.a.q(urgentMessages.locales)
    }
}
