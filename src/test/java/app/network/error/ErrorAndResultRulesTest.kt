/*
 * Checks how a Throwable maps to an AppError through toDefaultError: Retrofit HTTP failures by
 * status, IO failures, one level of cause, and everything else as unknown. It also checks the Rx
 * helpers built on that mapping. toResult turns stream failures into Lefts; other helpers split,
 * map or switch Either and Option items in order. The rest cover the fast-click filter's scheduler
 * and the md5 Base64 digest.
 */
package app.network.error

import app.error.AppError
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

class ErrorAndResultRulesTest {

    private fun httpFailure(code: Int) =
        HttpException(Response.error<Any>(code, ResponseBody.create(null, "{}")))

    /**
     * A minimal AppError, used as the Left value in the Either streams.
     */
    private object TestError : AppError()

    @Test
    fun `HTTP status codes map to their ErrorResponse case`() {
        // Both 500 and 503 map to ServerError, and 4xx codes not named here, such as 418 and 499,
        // fall to Other.
        val expected = mapOf(
            401 to ErrorResponse.Unauthorized::class,
            403 to ErrorResponse.Forbidden::class,
            404 to ErrorResponse.NotFound::class,
            409 to ErrorResponse.Conflict::class,
            406 to ErrorResponse.NotAcceptable::class,
            400 to ErrorResponse.BadRequest::class,
            500 to ErrorResponse.ServerError::class,
            503 to ErrorResponse.ServerError::class,
            418 to ErrorResponse.Other::class,
            499 to ErrorResponse.Other::class
        )
        expected.forEach { (code, type) ->
            val error = httpFailure(code).toDefaultError()
            assertEquals("code $code", type, error::class)
            // Every HTTP case keeps the original exception, so its status code can still be read.
            assertEquals(code, (error as ErrorResponse).httpError.code)
        }
    }

    @Test
    fun `IO failures become NetworkConnectionError, directly or as the cause`() {
        val timeout = SocketTimeoutException("timeout")
        assertEquals(NetworkConnectionError(timeout), timeout.toDefaultError())
        // An IOException one cause deep is found too.
        assertEquals(NetworkConnectionError(timeout), RuntimeException(timeout).toDefaultError())
    }

    @Test
    fun `an HTTP cause wins over the IOException that wraps it`() {
        // An HTTP failure wrapped in an IOException is classified by its status, not as a
        // connection error.
        val error = IOException(httpFailure(404)).toDefaultError()
        assertTrue(error is ErrorResponse.NotFound)
    }

    @Test
    fun `only one level of cause is inspected, anything else is unknown`() {
        // The IOException here sits two causes deep, so it is not found and the error is unknown.
        val deep = RuntimeException(RuntimeException(IOException("deep")))
        assertEquals(UnknownClientError(deep), deep.toDefaultError())
        val other = IllegalStateException("other")
        assertEquals(UnknownClientError(other), other.toDefaultError())
    }

    @Test
    fun `stream failures become a Left instead of an error`() {
        val failure = IOException("offline")
        val expected = Either.left(NetworkConnectionError(failure))
        // toResult emits items as Rights and ends with one Left for the failure; a completing
        // Completable gives a single Right(Unit).
        assertEquals(listOf(expected), Single.error<Int>(failure).toResult().toObservable().test().values())
        assertEquals(listOf(Either.right(1), expected),
            Observable.just(1).concatWith(Observable.error(failure)).toResult().test().values())
        assertEquals(listOf(expected), Flowable.error<Int>(failure).toResult().test().values())
        assertEquals(listOf(Either.right(Unit)), Completable.complete().toResult().test().values())
    }

    @Test
    fun `Rights and Lefts are split in their order`() {
        val results = Observable.just<Either<AppError, Int>>(Either.right(1), Either.left(TestError), Either.right(2))
        assertEquals(listOf(1, 2), results.onlySuccessObservable().test().values())
        assertEquals(listOf(TestError), results.onlyErrorObservable().test().values())
        // toLeftOptions gives None for each Right and Some for each Left, keeping their positions.
        assertEquals(listOf<Option<AppError>>(None, Some(TestError), None), results.toLeftOptions().test().values())
        // Rights go through the function and Lefts become the default: 1 * 10 = 10, Left to 0, 2 *
        // 10 = 20.
        assertEquals(listOf(10, 0, 20), results.mapRightOrDefault({ it * 10 }, 0).test().values())
        // Each Right gives its value and each Left gives -1.
        assertEquals(listOf(1, -1, 2), results.mapToRightOr(-1).test().values())
        assertEquals(listOf(Either.right("1"), Either.left(TestError), Either.right("2")),
            results.mapRight { it.toString() }.test().values())
        assertEquals(listOf(TestError), results.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).onlyErrorFlowable().test().values())
    }

    @Test
    fun `Options are filtered or defaulted`() {
        val options = Observable.just<Option<Int>>(Some(1), None, Some(3))
        assertEquals(listOf(1, 3), options.onlyDefinedObservable().test().values())
        assertEquals(listOf(None), options.onlyEmptyObservable().test().values())
        assertEquals(listOf(1, 0, 3), options.getOrElse { 0 }.test().values())
        assertEquals(listOf(1, 3), options.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).onlyDefinedFlowable().test().values())
    }

    @Test
    fun `a Left skips the next step, a Right is switched to the next stream`() {
        var calls = 0
        val results = Observable.just<Either<AppError, Int>>(Either.right(1), Either.left(TestError), Either.right(2))
        assertEquals(listOf(Either.right("1"), Either.right("1!"), Either.left(TestError), Either.right("2"), Either.right("2!")),
            results.switchMapRightObservable { calls++; Observable.just("$it", "$it!") }.test().values())
        assertEquals(2, calls)
        assertEquals(listOf(Either.right(10), Either.left(TestError), Either.right(20)),
            results.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).switchMapRight { Flowable.just(it * 10) }.test().values())
        assertEquals(listOf(Either.left(TestError), Either.left(TestError), Either.right(2)),
            results.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                .switchMapRightWithEither { if (it == 1) Flowable.just<Either<AppError, Int>>(Either.left(TestError)) else Flowable.just<Either<AppError, Int>>(Either.right(it)) }
                .test().values())
    }

    @Test
    fun `the Left callback sees each Left and every item passes unchanged`() {
        val seen = mutableListOf<AppError>()
        val results = Observable.just<Either<AppError, Int>>(Either.right(1), Either.left(TestError), Either.right(2))
        // The callback is used infix; all items, Rights included, pass in their original order.
        assertEquals(results.toList().blockingGet(), (results callOnLeftObservable { seen += it }).test().values())
        assertEquals(listOf<AppError>(TestError), seen)
    }

    @Test
    fun `a scheduler given to the fast-click filter is where the clicks arrive`() {
        val scheduler = TestScheduler()
        // Nothing arrives until the TestScheduler runs, which shows that the filter delivers
        // clicks on the scheduler it was given.
        val clicks = Observable.just(1).noFastClicksPleaseObservable(scheduler).test()
        assertEquals(emptyList<Int>(), clicks.values())
        scheduler.triggerActions()
        assertEquals(listOf(1), clicks.values())
    }

    @Test
    fun `the md5 digest covers every UTF-8 byte of the string`() {
        // "é" takes two bytes in UTF-8, so five bytes are hashed; the 16-byte digest in Base64 is
        // 24 characters ending in "==".
        assertEquals("BxF/5KHr1USWXcGVcxg9og==", "caf\u00e9".md5Base64())
    }
}
