package app.calendar.remote

import app.cache.disk.CacheKeys.CacheInput
import app.di.usecase.Downloader
import app.di.usecase.DownloaderFactory
import app.error.AppError
import app.network.error.toDownloader
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * The repositories of this package name toDownloader's arguments their own way; these forms pass
 * them on to app.network.error.toDownloader in its order. resetCache and useDiskCache are its
 * force flag.
 */
internal fun <T> Single<T>.toDownloader(
    downloaderCreator: DownloaderFactory,
    key: CacheInput,
    refresh: Observable<*> = Observable.never<Any>(),
    tag: String = "",
    resetCache: Boolean = false,
    onNewDataReceived: (T) -> Unit = {}
): Downloader<T> = toDownloader(downloaderCreator, key, refresh, tag, resetCache, onNewDataReceived)

internal fun <T> Single<T>.toDownloader(
    downloaderCreator: DownloaderFactory,
    cacheKey: CacheInput,
    name: String,
    useDiskCache: Boolean
): Downloader<T> = toDownloader(downloaderCreator, cacheKey, Observable.never<Any>(), name, useDiskCache)

/**
 * download with the given minimum time between refetches.
 */
internal fun <T> Downloader<T>.observeWithMaxAge(maxAge: Long, unit: TimeUnit): Observable<Either<AppError, T>> =
    download(maxAge, unit)
