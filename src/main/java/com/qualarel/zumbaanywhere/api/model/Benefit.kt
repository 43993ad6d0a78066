/*
 * Wraps a benefit identified by its slug, and the companion constants list the slug values known
 * here.
 */
package com.qualarel.zumbaanywhere.api.model

data class Benefit (val slug: String) {

    companion object {
        const val DCD_MOBILE_APP_ACCESS = "dcd-mobile-app-access"
        const val BENEFIT_MEDIA_PLATFORM = "media-platform"
        const val MEMBER_QUADRANT_ALL_LEVELS = "member-quadrant-all-levels"
    }
}
