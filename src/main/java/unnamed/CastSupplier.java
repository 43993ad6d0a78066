package unnamed;

import p.a.a.a.v0.b.h0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CastSupplier extends Lambda implements Function0<h0> {

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public CastSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final h0 invoke() {
        // Both variants return target cast to h0. A target of another type fails with
        // ClassCastException on invoke, not at construction.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                return (h0) this.target;
            }
            throw null;
        }
        return (h0) this.target;
    }
}
