package app.cache.log

/**
 * Logging for the login and token code. log() goes to crash reporting; logMessage() is for plain
 * messages, which an implementation may drop.
 */
interface Logger {
    fun log(tag: String, message: String?, throwable: Throwable? = null, fatal: Boolean = false)

    fun logMessage(tag: String, message: String?)
}
