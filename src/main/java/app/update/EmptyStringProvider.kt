/*
 * Supplies an empty string as a default through a function call.
 */
package app.update

object EmptyStringProvider : () -> String {
    override fun invoke() = ""
}
