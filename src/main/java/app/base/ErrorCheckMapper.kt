package app.base

import app.api.ApiResult
import app.network.error.NetworkError
import io.reactivex.functions.Function

/**
 * Only a failure carrying NetworkError.ErrorResponse maps to true; success and other errors map to
 * false.
 */
object ErrorCheckMapper : Function<ApiResult<*>, Boolean> {


    @Throws(Exception::class)
    override fun apply(t: ApiResult<*>): Boolean {
        return when (t) {
            is ApiResult.ApiSuccess -> false
            is ApiResult.ApiFailure -> t.error is NetworkError.ErrorResponse
        }
    }
}
