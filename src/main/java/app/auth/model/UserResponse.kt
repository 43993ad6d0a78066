package app.auth.model

/**
 * Holds user profile fields; the name, benefits and avatar may be null.
 */
data class UserResponse(val id: String, val username: String, val firstName: String?, val benefits: List<Benefit>?, val avatarUrl: String?)
