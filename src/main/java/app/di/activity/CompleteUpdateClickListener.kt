/*
 * Passes a view click on to the main activity's presenter, which reaches the update launcher
 * through its app update events and interactor.
 */
package app.di.activity

import android.view.View
import com.qualarel.zumbaanywhere.view.main.MainActivity

class CompleteUpdateClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Tapping restart installs the downloaded update.
        activity.presenter.appUpdateEvents.appUpdateInteractor.updateLauncher.launch()
    }
}
