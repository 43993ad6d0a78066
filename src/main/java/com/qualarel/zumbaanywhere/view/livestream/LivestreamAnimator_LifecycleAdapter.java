package com.qualarel.zumbaanywhere.view.livestream;

import v.q.d;
import v.q.e_2;
import v.q.j;
import v.q.o;

public class LivestreamAnimator_LifecycleAdapter implements d {

    public final LivestreamAnimator animator;

    public LivestreamAnimator_LifecycleAdapter(LivestreamAnimator animator) {
        this.animator = animator;
    }


    /**
     * The animator hears only of ON_DESTROY; other events and onAny calls return untouched.
     */
    @Override
    public void a(j owner, e_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_DESTROY) {
            // A null logger always lets onDestroy run.
            if (!hasLogger || logger.a("onDestroy", 1)) {
                animator.onDestroy();
            }
            return;
        }
    }
}
