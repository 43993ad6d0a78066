package app.di.activity

import android.view.View
import com.qualarel.zumbaanywhere.view.main.MainActivity

class ProfileClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Tapping the profile starts the app update flow.
        activity.presenter.appUpdatePresenter.appUpdateInteractor.updateLauncher.launch()
    }
}
