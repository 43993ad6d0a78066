package app.streaming

/**
 * Resolution data class
 */
data class Resolution(
    val width: Int,
    val height: Int
)
