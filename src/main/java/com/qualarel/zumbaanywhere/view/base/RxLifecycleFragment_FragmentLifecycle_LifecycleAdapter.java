/*
 * Passes only ON_DESTROY of the observed lifecycle to
 * RxLifecycleFragment.FragmentLifecycle.onDestroyed. All other events, and the onAny pass, end
 * without any call.
 */
package com.qualarel.zumbaanywhere.view.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RxLifecycleFragment_FragmentLifecycle_LifecycleAdapter implements GeneratedAdapter {

    public final RxLifecycleFragment.FragmentLifecycle fragmentLifecycle;

    public RxLifecycleFragment_FragmentLifecycle_LifecycleAdapter(RxLifecycleFragment.FragmentLifecycle fragmentLifecycle) {
        this.fragmentLifecycle = fragmentLifecycle;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // On the onAny pass the method returns here, because no handler listens to every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Skipped only when a logger is given and logger.approveCall returns false for "onDestroyed".
            if (!hasLogger || logger.approveCall("onDestroyed", 1)) {
                // This is the only call this adapter makes, so the fragment side gets no pause or
                // stop calls from it.
                fragmentLifecycle.onDestroyed();
            }
            return;
        }
    }
}
