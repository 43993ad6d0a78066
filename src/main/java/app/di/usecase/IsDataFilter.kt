/*
 * Private predicate that is true for Data results, whether cache or request, and false for Empty.
 */
package app.di.usecase

private val IsDataFilter =
    { it: Result<*> ->
        it is Result.Data<*>
    }
