package app.livestream3

import app.network.error.Utils
import app.util.LimitedQueue
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import y.a.h0.b.a.u_2
import y.a.h0.e.b.l0
import y.a.h0.e.b.n0

/**
 * A reactive class to monitor network congestion.
 */
class CongestionMonitor(
    val livestream: LivestreamManager,
    val scheduler: y.a.x_2
) {
    // Number of consecutive buffer samples that must all be congested.
    val windowSize = 5
    val congestionState: y.a.f<Boolean>

    init {
        // Each buffer level becomes true when it is at least 0.3.
        val bufferLevel = RxJavaPlugins.onAssembly(
            l0(livestream.bitrateUpdates, 2L, TimeUnit.SECONDS, scheduler, false)
        )
            .z(BufferFullPredicate)
            .F()

        // The window keeps the last windowSize flags; it counts as congested only once full and
        // all true, e.g. five samples of at least 0.3.
        val congested = RxJavaPlugins.onAssembly(
            n0(
                bufferLevel,
                u_2<Any, Any>(LimitedQueue<Boolean>(windowSize)),
                CongestionWindowAccumulator
            )
        )
            .z(WindowCongestedPredicate(this))

        // The congested value is ANDed with streamReady by CongestionStreamingCombiner.
        val congestedWhileStreaming = y.a.f.A(
            congested.V(
                livestream.streamReady,
                CongestionStreamingCombiner
            ),
            Utils.passIfFalseFlowable(livestream.streamReady)
        )

        // Only ConnectionSuccess events pass, already cast to that type.
        val connectionSuccesses = livestream.events
            .p(ConnectionSuccessFilter)
            .z(ConnectionSuccessMapper)
            .U()

        congestionState = Utils.refreshWhenFlowable(
            congestedWhileStreaming,
            connectionSuccesses
        )
            .H() as y.a.f<Boolean>
    }
}
