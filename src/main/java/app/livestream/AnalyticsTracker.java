/*
 * Logs livestream analytics events in the Livestream category from LivestreamDetails values,
 * through the analytics field of the target LivestreamController. Variant 0 logs entering the
 * preview, variant 1 the start click with preview time and host, and variant 2 the started stream
 * with its host. Timings are whole seconds measured from System.currentTimeMillis at the moment
 * accept runs, so they reflect when the event reaches this consumer rather than when it was
 * emitted.
 */
package app.livestream;

import app.analytics.Analytics;
import app.livestream.LivestreamController;
import app.livestream.model.LivestreamDetails;
import app.network.KeyValuePair;
import app.network.error.Utils;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AnalyticsTracker implements Consumer {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public AnalyticsTracker(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        switch (this.variant) {
            case 0:
                LivestreamDetails details = (LivestreamDetails) t;
                Analytics analytics = ((LivestreamController) this.target).analytics;
                Objects.requireNonNull(details);
                // Seconds until the class starts, truncated toward zero by toSeconds: a start
                // 90500 ms away gives 90, and a class that has already begun gives a negative
                // number.
                long secondsBeforeClass = TimeUnit.MILLISECONDS.toSeconds(details.startTime - System.currentTimeMillis());
                Objects.requireNonNull(analytics);
                analytics.logEvent("Livestream", "enter_livestream_preview", CollectionsKt.listOf(Utils.with("time_before_class_seconds", secondsBeforeClass)));
                return;
            case 1:
                LivestreamDetails clickDetails = (LivestreamDetails) t;
                Analytics clickAnalytics = ((LivestreamController) this.target).analytics;
                Objects.requireNonNull(clickDetails);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // The same countdown as the preview event, taken again at click time.
                long secondsBeforeClick = timeUnit.toSeconds(clickDetails.startTime - System.currentTimeMillis());
                // The clock is read a second time here, so the two timings can differ by a few
                // milliseconds; a preview opened 125000 ms earlier gives 125.
                long secondsInPreview = timeUnit.toSeconds(System.currentTimeMillis() - clickDetails.previewStartTime);
                String hostName = clickDetails.hostName;
                Objects.requireNonNull(clickAnalytics);
                // A null host name throws here, before any event is logged.
                Intrinsics.checkNotNullParameter(hostName, "hostName");
                clickAnalytics.logEvent("Livestream", "livestream_start_click", CollectionsKt.listOf(new KeyValuePair[]{Utils.with("time_before_class_seconds", secondsBeforeClick), Utils.with("time_spent_in_preview_seconds", secondsInPreview), Utils.with("stream_host", hostName)}));
                return;
            case 2:
                LivestreamDetails startedDetails = (LivestreamDetails) t;
                Analytics startedAnalytics = ((LivestreamController) this.target).analytics;
                // The host name is reported as stream_host.
                String startedHostName = startedDetails.hostName;
                Objects.requireNonNull(startedAnalytics);
                // Unlike variant 1 no timings are computed, and a null host name throws before
                // logging.
                Intrinsics.checkNotNullParameter(startedHostName, "hostName");
                startedAnalytics.logEvent("Livestream", "livestream_started", CollectionsKt.listOf(Utils.with("stream_host", startedHostName)));
                return;
            default:
                throw null;
        }
    }
}
