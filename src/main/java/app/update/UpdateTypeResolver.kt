package app.update

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.functions.Function

class UpdateTypeResolver(
    private val appUpdateInteractor: AppUpdateInteractor,
    private val updateInfo: AppUpdateInfo,
) : Function<Boolean, Option<Int>> {

    /**
     * Order matters: the immediate check runs first, so a forced update wins over a flexible one.
     * When neither applies, the result is None.
     */
    override fun apply(forceAppUpdate: Boolean): Option<Int> = appUpdateInteractor.run {
        when {
            updateRequired(updateInfo, forceAppUpdate) -> Some(AppUpdateType.IMMEDIATE)
            updateAvailable(updateInfo) -> Some(AppUpdateType.FLEXIBLE)
            else -> None
        }
    }

    // A flexible update is offered when the staleness is unknown or at least 3 days
    private fun AppUpdateInteractor.updateAvailable(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.run {
            updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && (clientVersionStalenessDays()?.run { this >= 3 } ?: true)
        }
    }

    /**
     * An update already in progress also counts, so a forced flow that was interrupted is started
     * again as IMMEDIATE.
     */
    private fun updateRequired(updateInfo: AppUpdateInfo, forceUpdateRequired: Boolean): Boolean {
        return updateInfo.run {
            (updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    || updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    && forceUpdateRequired
                    && isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        }
    }
}
