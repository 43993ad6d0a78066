/*
 * Sends stream start and end notices through ApiService. Each stream id pushed into startSubject
 * or endSubject becomes a request wrapped by Utils.completableToResult. switchMapSingle disposes
 * an unfinished request when a newer id arrives. A completed start stores the id in preferences,
 * and a completed end clears it.
 */
package app.streaming

import app.data.prefs.StreamPreferences
import app.network.error.Utils
import com.qualarel.zumbaanywhere.api.ApiService
import io.reactivex.subjects.PublishSubject

class LivestreamApiController(
    apiService: ApiService,
    val streamPreferences: StreamPreferences
) {
    val startSubject = PublishSubject.create<String>()
    val endSubject = PublishSubject.create<String>()

    init {
        // The subscription is made in init and its Disposable is not kept, so it is never disposed
        // here.
        startSubject
            .switchMapSingle { streamId ->
                Utils.completableToResult(
                    apiService.sendLivestreamStarted(streamId)
                        .doOnComplete(StreamIdSaver(this, streamId))
                )
            }
            .subscribe()

        endSubject
            .switchMapSingle { streamId ->
                Utils.completableToResult(
                    apiService.sendLivestreamEnded(streamId)
                        .doOnComplete(StreamIdClearer(this))
                )
            }
            .subscribe()
    }
}
