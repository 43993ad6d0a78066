/*
 * Returns a constant zero wherever a () -> Long provider is needed.
 */
package app.livestream.model

object ZeroLongProvider : () -> Long {
    override fun invoke(): Long = 0L
}
