package app.di.activity

import io.reactivex.functions.Function

/**
 * Runs one startup side effect per step: 0 starts the update check, 1 reports a stream that was
 * started and never ended as ended.
 */
class StartupStepFunction(private val step: Int,
                          private val presenter: StartupPresenter) : Function<Unit, Unit> {
    override fun apply(t: Unit): Unit {
        when (step) {
            0 -> {
                presenter.appUpdateEvents.appUpdateInteractor
                        .checkForUpdateSubject.onNext(t)
                return Unit
            }

            1 -> {
                val notifier = presenter.livestreamApiNotifier
                val startedStreamId = notifier.streamPreferences.startedStreamId
                // A null or empty saved stream id is not reported.
                if (!startedStreamId.isNullOrEmpty()) {
                    notifier.endSubject.onNext(startedStreamId)
                }
                return Unit
            }
        }
        // Any step other than 0 or 1 is a programming error.
        throw IllegalStateException()
    }
}
