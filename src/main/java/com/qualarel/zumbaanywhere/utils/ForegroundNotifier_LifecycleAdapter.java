package com.qualarel.zumbaanywhere.utils;

import v.q.d;
import v.q.e_2;
import v.q.j;
import v.q.o;

public class ForegroundNotifier_LifecycleAdapter implements d {

    public final ForegroundNotifier notifier;

    public ForegroundNotifier_LifecycleAdapter(ForegroundNotifier notifier) {
        this.notifier = notifier;
    }


    /**
     * Only a non-onAny ON_START is forwarded; every other event never reaches the notifier.
     */
    @Override
    public void a(j owner, e_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_START) {
            // With a logger, the call depends on logger.a returning true for "onAppForegrounded".
            if (!hasLogger || logger.a("onAppForegrounded", 1)) {
                notifier.onAppForegrounded();
            }
            return;
        }
    }
}
