/*
 * Maps any list of unit results, even an empty one, to true.
 */
package app.calendar

object AlwaysTrueListPredicate : (List<Unit>) -> Boolean {
    override fun invoke(results: List<Unit>) = true
}
