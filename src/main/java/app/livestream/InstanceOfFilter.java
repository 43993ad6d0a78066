/*
 * Filters RTMP events by type: firstInstance (variant 0) passes only RtmpEvent.ConnectionSuccess,
 * and secondInstance (variant 1) passes only RtmpEvent.Disconnected.
 */
package app.livestream;

import app.streaming.RtmpEvent;
import io.reactivex.functions.Predicate;

public final class InstanceOfFilter<T> implements Predicate<T> {
    public static final InstanceOfFilter firstInstance = new InstanceOfFilter<>(0);
    public static final InstanceOfFilter secondInstance = new InstanceOfFilter<>(1);

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public InstanceOfFilter(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean test(T t) {
        // A null element fails both instanceof checks, so it is filtered out rather than raising
        // an error.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                return t instanceof RtmpEvent.Disconnected;
            }
            throw null;
        } else if (t instanceof RtmpEvent.ConnectionSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
