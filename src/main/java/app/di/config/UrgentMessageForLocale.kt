package app.di.config

import arrow.core.Option
import arrow.core.toOption
import com.qualarel.zumbaanywhere.firebase.db.model.Locales
import com.qualarel.zumbaanywhere.firebase.db.model.Message
import io.reactivex.functions.Function
import java.util.Locale

class UrgentMessageForLocale(val config: UrgentMessageParams) : Function<Locales, Option<Message>> {

    override fun apply(urgentMessages: Locales): Option<Message> {
        val deviceLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())            // device language
        // find returns the list's own spelling, so the when below matches only lowercase entries.
        val messageLanguage = config.supportedLanguages.find { it.equals(deviceLanguage, true) }    // find on supported languages list

        var message = when (messageLanguage) {
            "de" -> urgentMessages.de
            "es" -> urgentMessages.es
            "fr" -> urgentMessages.fr
            "in" -> urgentMessages.ind
            "it" -> urgentMessages.it
            "ko" -> urgentMessages.ko
            "pt" -> urgentMessages.pt
            else -> urgentMessages.en
        }

        // A supported language with no text here also falls back to English; only a missing
        // English text stays null.
        if (message == null) {
            message = urgentMessages.en
        }

        return message.toOption()
    }
}
