/*
 * Describes one requested event: stream url, category, action and params.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

data class LivestreamEventMetadata(
        val url: String,
        val category: String,
        val action: String,
        val eventParams: EventParams
)
