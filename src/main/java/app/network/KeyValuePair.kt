package app.network

/**
 * One analytics parameter. Built with `"key" with value`.
 */
data class KeyValuePair(val key: String, val value: Any?)
