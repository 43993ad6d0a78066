/*
 * Models a user record whose nullable benefit list decides the access type returned by
 * getAccessType.
 */
package com.qualarel.zumbaanywhere.api.model

data class UserResponse(
    val id: String,
    val pid: String,
    val username: String,
    val emailAddress: String?,
    val firstName: String?,
    val lastName: String?,
    val benefits: List<Benefit>?,
    val avatarUrl: String?) {
    fun getAccessType(): UserType {
        // A null benefits list makes each of these flags false, so the result is ZIN_MEMBER.
        val isMediaPlatformMember = benefits?.any {benefit -> benefit.slug == "media-platform"} == true
        val hasAccessToApp = benefits?.any {benefit -> benefit.slug == "dcd-mobile-app-access"} == true
        val isQuadrantMember = benefits?.any {benefit -> benefit.slug == "member-quadrant-all-levels"} == true

        // Branches are checked in order, so lacking the app-access benefit gives ZIN_MEMBER
        // whatever else is held; with app access, media-platform alone gives BASE, media-platform
        // plus quadrant gives PREMIUM, and neither gives DELINQUENT.
        return when {
            hasAccessToApp.not() -> UserType.ZIN_MEMBER
            isQuadrantMember && isMediaPlatformMember -> UserType.PREMIUM
            isMediaPlatformMember -> UserType.BASE
            else -> UserType.DELINQUENT
        }
    }
}
