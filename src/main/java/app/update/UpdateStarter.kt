package app.update

import app.utils.extensions.logInfo
import com.google.android.play.core.appupdate.AppUpdateInfo
import io.reactivex.functions.Function
import w.b.t
import w.b.v_2

/**
 * Returns the resolved type unchanged. For v_2 it also launches the Play update flow on the
 * activity as a side effect.
 */
class UpdateStarter(
    private val appUpdateInteractor: AppUpdateInteractor,
    private val updateInfo: AppUpdateInfo
) : Function<t<Int>, t<Int>> {
    override fun apply(updateType: t<Int>) = updateType.apply {
        if (this is v_2) {
            appUpdateInteractor.run {
                // 547 is the request code of the update flow result
                appUpdateManager.startUpdateFlowForResult(
                    updateInfo,
                    h,
                    activity,
                    547,
                )
            }
            logInfo("AppUpdateInteractor", "Started app update: $h")
        }
    }
}
