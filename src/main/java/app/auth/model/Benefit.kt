package app.auth.model

/**
 * Names one user benefit by its slug, as listed in UserResponse.
 */
data class Benefit(val slug: String)
