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

    public AnalyticsTracker(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    /**
     * Each variant logs one "Livestream" event built from the details t. Other variants throw
     * NullPointerException.
     */
    @Override
    public final void accept(Object t) {
        switch (this.variant) {
            case 0:
                LivestreamDetails details = (LivestreamDetails) t;
                Analytics analytics = ((LivestreamController) this.target).analytics;
                // A null details fails here with NullPointerException, before any time is
                // computed.
                Objects.requireNonNull(details);
                // Gives seconds until class start, truncated toward zero. For example, 90,500 ms
                // ahead gives 90, and 1,500 ms past gives -1.
                long toSeconds = TimeUnit.MILLISECONDS.toSeconds(details.startTime - System.currentTimeMillis());
                Objects.requireNonNull(analytics);
                analytics.logEvent("Livestream", "enter_livestream_preview", CollectionsKt.listOf(Utils.with("time_before_class_seconds", toSeconds)));
                return;
            case 1:
                LivestreamDetails details2 = (LivestreamDetails) t;
                Analytics analytics2 = ((LivestreamController) this.target).analytics;
                Objects.requireNonNull(details2);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Each duration reads currentTimeMillis separately, so the two may use slightly
                // different current times.
                long toSeconds2 = timeUnit.toSeconds(details2.startTime - System.currentTimeMillis());
                // Gives seconds spent in preview. For example, a preview that started 125,400 ms
                // ago gives 125.
                long toSeconds3 = timeUnit.toSeconds(System.currentTimeMillis() - details2.previewStartTime);
                String str = details2.provider;
                Objects.requireNonNull(analytics2);
                Intrinsics.checkNotNullParameter(str, "hostName");
                analytics2.logEvent("Livestream", "livestream_start_click", CollectionsKt.listOf(new KeyValuePair[]{Utils.with("time_before_class_seconds", toSeconds2), Utils.with("time_spent_in_preview_seconds", toSeconds3), Utils.with("stream_host", str)}));
                return;
            case 2:
                LivestreamDetails it = (LivestreamDetails) t;
                Analytics analytics3 = ((LivestreamController) this.target).analytics;
                // The provider is reported as stream_host.
                String str2 = it.provider;
                Objects.requireNonNull(analytics3);
                Intrinsics.checkNotNullParameter(str2, "hostName");
                analytics3.logEvent("Livestream", "livestream_started", CollectionsKt.listOf(Utils.with("stream_host", str2)));
                return;
            default:
                throw null;
        }
    }
}
