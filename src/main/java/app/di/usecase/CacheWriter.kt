/*
 * Map step that writes each request value to the downloader's cache, then returns the value
 * unchanged.
 */
package app.di.usecase

import io.reactivex.functions.Function

internal class CacheWriter<T, R>(private val downloader: Downloader<R>) : Function<R, R>
{
    override fun apply(t: R): R
    {
        downloader.cacheCreator.write(t)

        return t
    }
}
