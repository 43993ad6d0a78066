/*
 * Passes the ON_START event of the observed lifecycle to ForegroundNotifier.onAppForegrounded and
 * ignores every other event, including ON_STOP. As a result the notifier gets no background signal
 * from this adapter.
 */
package com.qualarel.zumbaanywhere.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ForegroundNotifier_LifecycleAdapter implements GeneratedAdapter {

    public final ForegroundNotifier notifier;

    public ForegroundNotifier_LifecycleAdapter(ForegroundNotifier notifier) {
        this.notifier = notifier;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // On the onAny pass there is no handler to run, so the call returns and no event is
        // checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the call depends on logger.approveCall returning true for "onAppForegrounded".
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                notifier.onAppForegrounded();
            }
            return;
        }
    }
}
