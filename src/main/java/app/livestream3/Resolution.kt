package app.livestream3

/**
 * Resolution data class
 */
data class Resolution(
    val width: Int,
    val height: Int
)
