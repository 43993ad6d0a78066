/*
 * Reads a downloader's cache as a Callable that Downloader runs through Single.fromCallable, so
 * cached data can be emitted ahead of the network request. The outcome is always a Right: None
 * from the cache store becomes Result.Empty, and Some becomes Result.Data.Cache. No Left is built
 * here, and an exception thrown by read escapes call unchanged.
 */
package app.di.usecase

import app.error.AppError
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import app.network.error.Utils
import java.util.concurrent.Callable

internal class CacheCallable<V>(private val downloader: Downloader<V>) : Callable<Either<AppError, Result<V>>>
{
    override fun call(): Either<AppError, Result<V>>
    {
        return with(downloader)
        {
            val result = cacheCreator.read()

            // Only hits are logged; a miss is silent.
            if(result.isDefined()) Utils.logDebug(tag, "cache hit")

            // Both branches wrap through Either.Right and differ only in payload: Empty, or Cache
            // holding result.t.
            when(result)
            {
                is None ->
                {
                    Either.Right(Result.Empty<V>())
                }
                is Some ->
                {
                    Either.Right(Result.Data.Cache(result.t))
                }
            }
        }
    }
}
