package app.di.usecase

import arrow.core.Either

internal class CacheResultConsumer<R>(private val downloader: Downloader<R>) : (Either<*, *>) -> Unit
{
    override fun invoke(it: Either<*, *>)
    {
        with(downloader)
        {
            when
            {
                it.isLeft() ->
                {
                    // Side effect only; other emissions leave the cache untouched.
                    cacheCreator.clear()
                }
                else                -> Unit
            }
        }
    }
}
