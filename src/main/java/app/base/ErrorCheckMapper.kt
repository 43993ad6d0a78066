package app.base

import app.network.error.ErrorResponse
import arrow.core.Either
import io.reactivex.functions.Function

/**
 * Only a failure carrying ErrorResponse maps to true; success and other errors map to
 * false.
 */
object ErrorCheckMapper : Function<Either<*, *>, Boolean> {


    @Throws(Exception::class)
    override fun apply(result: Either<*, *>): Boolean {
        return when (result) {
            is Either.Right -> false
            is Either.Left -> result.a is ErrorResponse
        }
    }
}
