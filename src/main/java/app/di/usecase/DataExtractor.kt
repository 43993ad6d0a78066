/*
 * Private lambda that unwraps a Result's data; passing Result.Empty throws ClassCastException.
 */
package app.di.usecase

private val DataExtractor =
    { result: Result<*> ->
        (result as Result.Data<*>).data
    }
