package app.di.usecase

import app.cache.disk.CacheFactory
import app.calendar.remote.LoginTokenProvider
import app.network.ConnectivityMonitor
import io.reactivex.Scheduler

/**
 * Factory provider object for [Downloader]
 */
class DownloaderFactory(val networkScheduler: Scheduler,
                        val authDao: LoginTokenProvider,
                        val cacheManager: CacheFactory,
                        val networkStatusManager: ConnectivityMonitor)
{

}
