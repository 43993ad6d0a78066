/*
 * Holds the urgent-message source and the language codes UrgentMessageForLocale may choose.
 */
package app.di.config

import app.livestream.classstatus.ClassStatusSource

class UrgentMessageParams(val firebaseUrgentNotification: ClassStatusSource,
                          val supportedLanguages: List<String>)
