package app.calendar.remote

import app.cache.disk.CacheKeys
import app.data.prefs.UserPreferences
import app.di.usecase.DownloaderFactory
import app.network.error.toDownloader
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.utils.ForegroundNotifier
import java.util.concurrent.TimeUnit

class UserRepository(
    val userApi: ApiService,
    downloaderCreator: DownloaderFactory,
    foregroundNotifier: ForegroundNotifier,
    private val userPreferences: UserPreferences,
) {
    private val userCache = userApi.user()
        .toDownloader(
            downloaderCreator = downloaderCreator,
            key = CacheKeys.USER_TYPE,
            refresh = foregroundNotifier.foregroundSubject.toObservable(),
            tag = "User",
        ) {
            userPreferences.userId = it.id
            userPreferences.pid = it.pid
        }

    /**
     * user returns this same stream object, so reads through either name share its emissions.
     */
    val userStream = userCache.download(0L, TimeUnit.SECONDS)

    // The names StartupPresenter and AppRateManager read
    val user get() = userStream
    val api get() = userApi
    // AuthRepositoryImpl loads the user past the cache through this
    internal val downloader get() = userCache
}
