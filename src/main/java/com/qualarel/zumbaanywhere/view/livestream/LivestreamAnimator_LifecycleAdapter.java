/*
 * Passes only ON_DESTROY of the observed lifecycle to LivestreamAnimator.onDestroy and ignores
 * every other event.
 */
package com.qualarel.zumbaanywhere.view.livestream;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LivestreamAnimator_LifecycleAdapter implements GeneratedAdapter {

    public final LivestreamAnimator animator;

    public LivestreamAnimator_LifecycleAdapter(LivestreamAnimator animator) {
        this.animator = animator;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The name given to the logger is onDestroy, not the onDestroyed used by the other
            // adapters, so a logger that approves calls by name treats them as separate methods.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                animator.onDestroy();
            }
            return;
        }
    }
}
