/*
 * Shows a maintenance screen and sends the user to MainActivity once the maintenance check clears.
 * Retry clicks show the progress bar and push a request into maintenanceChecker's processor.
 * Results come back on maintenanceStream; results that pass passIfFalseFlowable close this screen.
 * Both subscriptions sit in one CompositeDisposable, which is cleared in onDestroy.
 */
package com.qualarel.zumbaanywhere.view.maintenance

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import app.base.MaintenanceChecker
import app.network.error.mapToTrue
import app.network.error.passIfFalseFlowable
import app.network.error.setVisible
import com.qualarel.zumbaanywhere.view.main.MainActivity
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_maintenance.*

class MaintenanceActivity : DaggerAppCompatActivity() {

    // True only during the two-second window that follows a first back press.
    private var exitPending = false
    @Inject lateinit var maintenanceChecker: MaintenanceChecker
    private val disposables = CompositeDisposable()

    override fun onBackPressed() {
        // A second back press within two seconds leaves the app
        if (!exitPending) {
            exitPending = true
            Toast.makeText(this, R.string.double_back_to_exit, Toast.LENGTH_SHORT).show()
            // The delayed reset closes the window, so a press after two seconds starts over with a
            // new toast.
            Handler().postDelayed({ exitPending = false }, 2000)
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
        disposables.addAll(
            maintenance_retry_btn.clicks()
                .mapToTrue()
                .doOnNext {
                    maintenance_progressbar.setVisible(it)
                }
                .subscribe {
                    // Asks the checker for a fresh check; the answer arrives on maintenanceStream
                    // below.
                    maintenanceChecker.checkForMaintenanceProcessor.onNext(Unit)
                },
            maintenanceChecker.maintenanceStream
                .doOnNext {
                    // This runs before passIfFalseFlowable, so the bar is hidden for every result,
                    // not only for those that reach the subscriber.
                    maintenance_progressbar.visibility = View.INVISIBLE
                }
                .let { passIfFalseFlowable(it) }
                .subscribe {
                    finish()
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                    startActivity(MainActivity.newIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
