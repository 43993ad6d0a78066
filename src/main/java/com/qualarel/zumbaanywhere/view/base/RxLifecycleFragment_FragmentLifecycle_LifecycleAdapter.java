package com.qualarel.zumbaanywhere.view.base;

import v.q.d;
import v.q.e_2;
import v.q.j;
import v.q.o;

public class RxLifecycleFragment_FragmentLifecycle_LifecycleAdapter implements d {

    public final RxLifecycleFragment.FragmentLifecycle fragmentLifecycle;

    public RxLifecycleFragment_FragmentLifecycle_LifecycleAdapter(RxLifecycleFragment.FragmentLifecycle fragmentLifecycle) {
        this.fragmentLifecycle = fragmentLifecycle;
    }


    /**
     * Only ON_DESTROY is forwarded, so the fragment sees no earlier stage; onAny calls return
     * before any check.
     */
    @Override
    public void a(j owner, e_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_DESTROY) {
            // Skipped only when a logger is given and logger.a returns false for "onDestroyed".
            if (!hasLogger || logger.a("onDestroyed", 1)) {
                fragmentLifecycle.onDestroyed();
            }
            return;
        }
    }
}
