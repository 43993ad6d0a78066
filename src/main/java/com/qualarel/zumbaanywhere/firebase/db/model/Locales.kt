/*
 * Holds one optional Message per language code, read from Firebase Realtime Database; the ind
 * field maps to the stored key id.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

import com.google.firebase.database.PropertyName

data class Locales(
        val en: Message? = null,
        val es: Message? = null,
        val it: Message? = null,
        val fr: Message? = null,
        val ko: Message? = null,
        val pt: Message? = null,
        @PropertyName("id")
        val ind: Message? = null,
        val de: Message? = null)
