/*
 * Passes pause, stop and destroy events of the observed lifecycle to
 * RxLifecycleActivity.ActivityLifecycle as onPaused, onStopped and onDestroyed. Create, start and
 * resume events reach no handler.
 */
package com.qualarel.zumbaanywhere.view.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RxLifecycleActivity_ActivityLifecycle_LifecycleAdapter implements GeneratedAdapter {

    public final RxLifecycleActivity.ActivityLifecycle activityLifecycle;

    public RxLifecycleActivity_ActivityLifecycle_LifecycleAdapter(RxLifecycleActivity.ActivityLifecycle activityLifecycle) {
        this.activityLifecycle = activityLifecycle;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // On the onAny pass nothing runs, because no handler here listens to every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // When a logger is passed, each callback runs only if logger.approveCall returns true for its
            // method name; a null logger always calls.
            if (!hasLogger || logger.approveCall("onPaused", 1)) {
                activityLifecycle.onPaused();
            }
            return;
        }
        // The branches can be in any order because each event matches at most one of them and
        // returns.
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStopped", 1)) {
                activityLifecycle.onStopped();
            }
            return;
        }
        // A logger can block onDestroyed on its own while still allowing onPaused and onStopped,
        // because each method name is approved separately.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroyed", 1)) {
                activityLifecycle.onDestroyed();
            }
            return;
        }
    }
}
