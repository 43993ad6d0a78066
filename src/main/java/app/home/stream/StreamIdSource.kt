/*
 * Maps each start click to the fixed stream id given at construction. Before that,
 * callOnNextObservable runs a step that adds one to the user's started count in preferences.
 */
package app.home.stream

import app.network.error.callOnNextObservable
import app.data.prefs.UserPreferences
import io.reactivex.Observable

class StreamIdSource(streamId: String,
                     startClicked: Observable<Unit>,
                     userPreferences: UserPreferences) {

    val streamIds: Observable<String> = startClicked
            .callOnNextObservable { userPreferences.getStartedCountByUser = userPreferences.getStartedCountByUser + 1 }
            .map { streamId }

}
