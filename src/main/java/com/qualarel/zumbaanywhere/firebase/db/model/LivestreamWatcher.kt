/*
 * Holds a watcher name; the empty default gives a no-argument constructor.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

data class LivestreamWatcher(
        val name: String = ""
)
