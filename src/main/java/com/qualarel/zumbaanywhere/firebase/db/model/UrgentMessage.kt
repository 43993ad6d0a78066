/*
 * Pairs the live locales with a separate testingLocales set, both optional.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

data class UrgentMessage(val locales: Locales? = null,
                         val testingLocales: Locales? = null)
