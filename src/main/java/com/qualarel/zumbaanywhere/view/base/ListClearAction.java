/*
 * Clears one of the target RxLifecycleActivity's disposable containers and returns Unit: variant 0
 * clears the onResume container, 1 the onCreate container and 2 the onStart container.
 */
package com.qualarel.zumbaanywhere.view.base;

import com.qualarel.zumbaanywhere.view.base.RxLifecycleActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ListClearAction extends Lambda<Unit> implements Function0<Unit> {

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public ListClearAction(int variant, Object target) {
        super(0);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        // Variant 0 is handled in the final else branch, after variants 1 and 2; any other value
        // throws before Unit is returned.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                ((RxLifecycleActivity) this.target).getOnCreateDisposable().clear();
            } else if (i == 2) {
                ((RxLifecycleActivity) this.target).getOnStartDisposable().clear();
            } else {
                throw null;
            }
        } else {
            ((RxLifecycleActivity) this.target).getOnResumeDisposable().clear();
        }
        return Unit.INSTANCE;
    }
}
