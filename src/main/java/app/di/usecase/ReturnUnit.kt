/*
 * Private lambda that discards any argument, including null, and returns Unit.
 */
package app.di.usecase

private val ReturnUnit = { _: Any? ->
    Unit
}
