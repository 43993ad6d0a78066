package app.update

import app.network.error.logInfo
import arrow.core.Option
import arrow.core.Some
import com.google.android.play.core.appupdate.AppUpdateInfo
import io.reactivex.functions.Function

/**
 * Returns the resolved type unchanged. For Some it also launches the Play update flow on the
 * activity as a side effect.
 */
class UpdateStarter(
    private val appUpdateInteractor: AppUpdateInteractor,
    private val updateInfo: AppUpdateInfo
) : Function<Option<Int>, Option<Int>> {
    override fun apply(updateType: Option<Int>) = updateType.apply {
        if (this is Some) {
            appUpdateInteractor.run {
                // 547 is the request code of the update flow result
                appUpdateManager.startUpdateFlowForResult(
                    updateInfo,
                    t,
                    activity,
                    547,
                )
            }
            "AppUpdateInteractor".logInfo("Started app update: $t")
        }
    }
}
