/*
 * Fetches the IP configuration from the service and resolves URL hosts to IP addresses, both on
 * the network scheduler. The config stream retries with backoff, logs errors and passes on
 * successful values only. Host lookups are held in a cache keyed by URL. Each lookup wraps a
 * resolver in a downloader that keeps its result on disk under a per-URL key, is observed with a
 * one-minute maximum age and logs failures with the URL.
 */
package app.calendar.remote

import app.auth.transform.LogValuesConsumer
import app.auth.transform.RetryWithBackoff
import app.auth.transform.ToStringFunction
import app.cache.disk.CacheKeys
import app.di.usecase.DownloaderFactory
import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.callOnLeftObservable
import app.network.error.logErrorWithDefaults
import app.network.error.onlySuccessObservable
import app.network.error.toDownloader
import app.network.error.toResult
import com.qualarel.zumbaanywhere.api.IpConfigService
import com.qualarel.zumbaanywhere.api.model.IpConfig
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class IpConfigRepository constructor(service: IpConfigService,
                                     private val networkScheduler: Scheduler,
                                     networkStatusManager: ConnectivityMonitor,
                                     private val downloaderCreator: DownloaderFactory) {

    val ipConfig: Observable<IpConfig>

    // One host lookup per URL, created on first request
    val hostIpCache = LoadingCache<String, HostIpLookup> { url -> HostIpLookup(url) }

    init {
        // retryWhen comes before doOnError, so the logger only sees an error once RetryWithBackoff
        // stops retrying. toResult then turns that error into a result, and onlySuccessObservable
        // passes on successful values only.
        ipConfig = service.config()
                .subscribeOn(networkScheduler)
                .toObservable()
                .retryWhen(RetryWithBackoff(10L, networkStatusManager))
                .doOnError(IpConfigErrorLogger.instance)
                .toResult()
                .onlySuccessObservable()
                .doOnNext(LogValuesConsumer("lol", ToStringFunction.INSTANCE))
    }

    inner class HostIpLookup internal constructor(url: String) {

        /**
         * The resolved address is stored under the URL's own cache key with disk caching on.
         * Errors go to a HostIpErrorLogger bound to this URL.
         */
        val ipLookup =
                Single.fromCallable(HostAddressResolver(url))
                        .subscribeOn(networkScheduler)
                        .toDownloader(
                                downloaderCreator = downloaderCreator,
                                cacheKey = CacheKeys.URL_IP_KEY(url),
                                name = "URL IP",
                                useDiskCache = true
                        )
                        .observeWithMaxAge(1, TimeUnit.MINUTES)
                        .callOnLeftObservable(HostIpErrorLogger(url))
    }

    // Resolves the URL's host to an IP address, or "" when that fails
    class HostAddressResolver internal constructor(private val url: String) : Callable<String> {
        override fun call(): String {
            try {
                // Parsing and lookup errors both land in the catch. For example, a malformed URL
                // throws URISyntaxException and an unknown host throws UnknownHostException.
                return InetAddress.getByName(URI(url).host).hostAddress
            } catch (e: Exception) {
                logErrorWithDefaults(tag = "IPHelper", message = "Can't get ip from address $url", throwable = e)
            }
            return ""
        }
    }

    class HostIpErrorLogger(private val url: String) : (AppError) -> Unit {
        override fun invoke(error: AppError) {
            logErrorWithDefaults(tag = "IpConfigDao", message = "Error when fetching ip for url: $url")
        }
    }


}
