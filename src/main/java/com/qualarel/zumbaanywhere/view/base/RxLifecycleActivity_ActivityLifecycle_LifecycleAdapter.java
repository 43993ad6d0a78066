package com.qualarel.zumbaanywhere.view.base;

import v.q.d;
import v.q.e_2;
import v.q.j;
import v.q.o;

public class RxLifecycleActivity_ActivityLifecycle_LifecycleAdapter implements d {

    public final RxLifecycleActivity.ActivityLifecycle activityLifecycle;

    public RxLifecycleActivity_ActivityLifecycle_LifecycleAdapter(RxLifecycleActivity.ActivityLifecycle activityLifecycle) {
        this.activityLifecycle = activityLifecycle;
    }


    /**
     * Pause, stop and destroy each map to one callback; onAny calls and every other event are
     * dropped.
     */
    @Override
    public void a(j owner, e_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_PAUSE) {
            // When a logger is passed, each callback runs only if logger.a returns true for its
            // method name; a null logger always calls.
            if (!hasLogger || logger.a("onPaused", 1)) {
                activityLifecycle.onPaused();
            }
            return;
        }
        if (event == e_2.a.ON_STOP) {
            if (!hasLogger || logger.a("onStopped", 1)) {
                activityLifecycle.onStopped();
            }
            return;
        }
        if (event == e_2.a.ON_DESTROY) {
            if (!hasLogger || logger.a("onDestroyed", 1)) {
                activityLifecycle.onDestroyed();
            }
            return;
        }
    }
}
