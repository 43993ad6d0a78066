/*
 * Wraps a Mapper as a one-argument Kotlin function: invoke passes its argument to the receiver's
 * map and returns the result, and variants 0 and 1 do exactly the same.
 */
package common.function;

import common.function.Mapper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DelegateFunction extends Lambda implements Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final Object receiver;
    public final Object transform;
    public final Object times;
    public final Object retryTarget;

    public DelegateFunction(int variant, Object receiver, Object transform, Object times, Object retryTarget) {
        super(1);
        this.variant = variant;
        this.receiver = receiver;
        this.transform = transform;
        this.times = times;
        this.retryTarget = retryTarget;
    }

    @Override
    public final Object invoke(Object it) {
        // The receiver must be a Mapper, or the cast throws ClassCastException; any variant other
        // than 0 or 1 throws.
        switch (this.variant) {
            case 0:
                return ((Mapper) this.receiver).map(it);
            case 1:
                return ((Mapper) this.receiver).map(it);
            default:
                throw null;
        }
    }
}
