package app.di.usecase

import app.error.AppError
import app.network.error.Utils
import java.util.concurrent.Callable

internal class CacheCallable<V>(private val downloader: Downloader<V>) : Callable<w.b.a<AppError, Result<V>>>
{
    override fun call(): w.b.a<AppError, Result<V>>
    {
        return with(downloader)
        {
            // Runs on the subscribing thread each time call is invoked, which in Downloader means
            // its scheduler.
            val result = cacheCreator.read()

            if(result.b()) Utils.logDebug(tag, "cache hit")

            // Both branches wrap through w.b.a.b and differ only in payload: Empty, or Cache
            // holding result.h.
            when(result)
            {
                is w.b.s_2 ->
                {
                    w.b.a.b(Result.Empty<V>())
                }
                is w.b.v_2 ->
                {
                    w.b.a.b(Result.Data.Cache(result.h))
                }
            }
        }
    }
}
