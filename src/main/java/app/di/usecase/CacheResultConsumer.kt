/*
 * Callback run on each Either the download stream emits: any Left clears the downloader's cache,
 * so a failed or rejected load drops stored data, and Right values are ignored.
 */
package app.di.usecase

import arrow.core.Either

internal class CacheResultConsumer<R>(private val downloader: Downloader<R>) : (Either<*, *>) -> Unit
{
    override fun invoke(result: Either<*, *>)
    {
        with(downloader)
        {
            when
            {
                result.isLeft() ->
                {
                    cacheCreator.clear()
                }
                else                -> Unit
            }
        }
    }
}
