/*
 * Turns each Unit pushed into checkForMaintenanceProcessor into one health check and a true/false
 * maintenance flag; switchMap drops an earlier check still in flight when a new trigger arrives.
 */
package app.base

import app.network.error.toResult
import com.qualarel.zumbaanywhere.api.InterceptorsApiService
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.processors.PublishProcessor

class MaintenanceChecker(private val apiService: InterceptorsApiService,
                         private val networkScheduler: Scheduler,
                         private val uiScheduler: Scheduler
) {
    /**
     * PublishProcessor replays nothing, so a trigger sent before maintenanceStream has a
     * subscriber starts no check.
     */
    val checkForMaintenanceProcessor: PublishProcessor<Unit> = PublishProcessor.create<Unit>()

    // Each trigger runs the API health check; emits true when it fails with an error response
    val maintenanceStream: Flowable<Boolean> = checkForMaintenanceProcessor.switchMap {
        apiService.checkAPIHealth()
                .subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .toResult()
                .map(ErrorCheckMapper)
                .toFlowable()
    }.share()
}
