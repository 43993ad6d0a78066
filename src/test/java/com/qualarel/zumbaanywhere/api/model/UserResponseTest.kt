/*
 * Maps sets of benefit slugs to a UserType through getAccessType, using users that differ only in
 * their benefits.
 */
package com.qualarel.zumbaanywhere.api.model

import org.junit.Assert.assertEquals
import org.junit.Test

class UserResponseTest {

    /**
     * Every other field is fixed; each slug becomes one Benefit.
     */
    private fun user(vararg slugs: String) =
            UserResponse("1", "p1", "ana", null, "Ana", null, slugs.map { Benefit(it) }, null)

    @Test
    fun `membership tiers follow the app-access, media and quadrant benefits`() {
        // Without the app-access slug the result is ZIN_MEMBER. With all three slugs it is
        // PREMIUM, without the quadrant slug BASE, and without media DELINQUENT.
        assertEquals(UserType.ZIN_MEMBER, user("media-platform", "member-quadrant-all-levels").getAccessType())
        assertEquals(UserType.PREMIUM, user("dcd-mobile-app-access", "media-platform", "member-quadrant-all-levels").getAccessType())
        assertEquals(UserType.BASE, user("dcd-mobile-app-access", "media-platform").getAccessType())
        assertEquals(UserType.DELINQUENT, user("dcd-mobile-app-access", "member-quadrant-all-levels").getAccessType())
    }

    @Test
    fun `no benefits list means no app access`() {
        // A null benefits list gives the same tier as one lacking the app-access slug.
        assertEquals(UserType.ZIN_MEMBER, UserResponse("1", "p1", "ana", null, null, null, null, null).getAccessType())
    }
}
