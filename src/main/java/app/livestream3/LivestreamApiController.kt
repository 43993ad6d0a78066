package app.livestream3

import app.data.prefs.StreamPreferences
import app.network.error.Utils
import com.qualarel.zumbaanywhere.api.ApiService

class LivestreamApiController(
    apiService: ApiService,
    val streamPreferences: StreamPreferences
) {
    val startSubject = y.a.o0.b<String>()
    val endSubject = y.a.o0.b<String>()

    init {
        // switchMapSingle disposes an in-flight request when a newer stream id arrives.
        startSubject
            .switchMapSingle { streamId ->
                Utils.completableToResult(
                    apiService.sendLivestreamStarted(streamId)
                        .c(StreamIdSaver(this, streamId))
                )
            }
            .subscribe()

        // Ends run independently of starts, so their completion order is not coordinated.
        endSubject
            .switchMapSingle { streamId ->
                Utils.completableToResult(
                    apiService.sendLivestreamEnded(streamId)
                        .c(StreamIdClearer(this))
                )
            }
            .subscribe()
    }
}
