/*
 * Decides whether the server's minimum required app version is above the installed one. The
 * version response is fetched on the network scheduler, turned into an Either and shared with
 * replay(1).refCount(). On success the minimum is stored in preferences, and on failure the stored
 * value is read instead. The resulting version string is then compared part by part.
 */
package app.update

import app.network.error.getOrElse
import app.data.prefs.AppPreferences
import app.error.AppError
import app.network.VersionParser
import app.network.error.logErrorWithDefaults
import app.network.error.toResult
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.AppVersionResponse
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Function

class ForceAppUpdateProvider(
    service: ApiService,
    networkScheduler: Scheduler,
    appPreferences: AppPreferences,
) {
    val appVersionInfo: Flowable<Either<AppError, AppVersionResponse>> = service.getAppVersionInfo()
        .subscribeOn(networkScheduler)
        .toResult()
        .toFlowable()
        .replay(1).refCount()

    val forceUpdateRequired: Flowable<Boolean> = appVersionInfo
        .switchMap(MinVersionMapper(appPreferences))
        .map(Function<String, Boolean> { version ->
            if (version.isEmpty()) {
                return@Function false
            }
            val installedVersionNumbers = VersionParser.parseVersionNumbers("1.3.1")
            val requiredVersionNumbers = VersionParser.parseVersionNumbers(version)
            // Walks the required parts in order, and the first unequal part decides. With required
            // [1,4] against installed [1,3,1], index 0 ties and index 1 gives 3 < 4, so the result
            // is true.
            for ((index, requiredVersionNumber) in requiredVersionNumbers.withIndex()) {
                if (index < installedVersionNumbers.size) {
                    if (installedVersionNumbers[index] > requiredVersionNumber) {
                        return@Function false
                    }
                    if (installedVersionNumbers[index] < requiredVersionNumber) {
                        return@Function true
                    }
                } else {
                    // The required version has more parts than the installed one and all shared
                    // parts tie, so the result is true, as with [1,3,1,2].
                    return@Function true
                }
            }
            // All required parts tie, so the result is false; for example, [1,3] gives false.
            return@Function false
        })
        .replay(1).refCount()

    private class MinVersionMapper(private val appPreferences: AppPreferences) : Function<Either<AppError, AppVersionResponse>, Flowable<String>> {
        override fun apply(result: Either<AppError, AppVersionResponse>): Flowable<String> = when (result) {
            is Either.Left -> {
                logErrorWithDefaults("ForceAppUpdateProvider", "Cannot fetch app minimumRequiredVersion", result.a.throwable)
                // The stored minimum stands in for a failed fetch.
                appPreferences.minimumAppVersionFlow.getOrElse(EmptyStringProvider)
            }
            is Either.Right -> {
                val version = result.b.minimumRequiredVersion
                // The saved value is the fallback for later failed fetches.
                appPreferences.minimumAppVersion = version
                Flowable.just(version)
            }
        }
    }
}
