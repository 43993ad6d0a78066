/*
 * Lambda that ignores its argument and always returns the fixed text logged on request success.
 */
package app.di.usecase

internal val RequestHitMessage = { _: Any? ->
    "request hit"
}
