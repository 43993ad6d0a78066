/*
 * Picks the message for the device language from an urgent message's per-language texts. The
 * device language counts only if it appears in UrgentMessageParams.supportedLanguages; otherwise
 * English is used.
 */
package app.di.config

import arrow.core.Option
import arrow.core.toOption
import com.qualarel.zumbaanywhere.firebase.db.model.Locales
import com.qualarel.zumbaanywhere.firebase.db.model.Message
import io.reactivex.functions.Function
import java.util.Locale

class UrgentMessageForLocale(val config: UrgentMessageParams) : Function<Locales, Option<Message>> {

    override fun apply(locales: Locales): Option<Message> {
        val deviceLanguage = Locale.getDefault().language.lowercase(Locale.getDefault())            // device language
        val messageLanguage = config.supportedLanguages.find { it.equals(deviceLanguage, true) }    // find on supported languages list

        var message = when (messageLanguage) {
            "de" -> locales.de
            "es" -> locales.es
            "fr" -> locales.fr
            "in" -> locales.ind
            "it" -> locales.it
            "ko" -> locales.ko
            "pt" -> locales.pt
            else -> locales.en
        }

        // A supported language with no text, e.g. "de" with locales.de null, falls back to
        // English; if English is null too, the result is None.
        if (message == null) {
            message = locales.en
        }

        return message.toOption()
    }
}
