/*
 * Filters a stream of Boolean values: identityInstance (variant 0) keeps the true ones and
 * negationInstance (variant 1) keeps the false ones.
 */
package app.di.usecase;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanFilter<T> implements Predicate {
    public static final BooleanFilter identityInstance = new BooleanFilter<>(0);
    public static final BooleanFilter negationInstance = new BooleanFilter<>(1);

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public BooleanFilter(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean test(Object value) {
        // A null element fails the Kotlin not-null check and throws instead of being filtered out;
        // for example true passes variant 0 and is dropped by variant 1.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                Boolean flag = (Boolean) value;
                Intrinsics.checkNotNullParameter(flag, "it");
                return !flag.booleanValue();
            }
            throw null;
        }
        Boolean flag = (Boolean) value;
        Intrinsics.checkNotNullParameter(flag, "it");
        return flag.booleanValue();
    }
}
