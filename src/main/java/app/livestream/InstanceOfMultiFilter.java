/*
 * Filters RTMP events by type through three shared instances: variants 0 and 1 both pass only
 * RtmpEvent.ConnectionSuccess, and variant 2 passes only RtmpEvent.Disconnected.
 */
package app.livestream;

import app.streaming.RtmpEvent;
import io.reactivex.functions.Predicate;

public final class InstanceOfMultiFilter<T> implements Predicate<T> {
    public static final InstanceOfMultiFilter firstInstance;
    public static final InstanceOfMultiFilter secondInstance;
    public static final InstanceOfMultiFilter thirdInstance;

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    static {
        firstInstance = new InstanceOfMultiFilter<>(0);
        secondInstance = new InstanceOfMultiFilter<>(1);
        thirdInstance = new InstanceOfMultiFilter<>(2);
    }

    public InstanceOfMultiFilter(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean test(T t) {
        // Variant 0 is checked first; any value other than 1 then falls to the variant 2 test or
        // to throw null, which leaves the last else for variant 1. A null element is rejected by
        // every instanceof check.
        int i = this.variant;
        if (i == 0) {
            if (t instanceof RtmpEvent.ConnectionSuccess) {
                return true;
            }
            return false;
        } else if (i != 1) {
            if (i == 2) {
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
