package com.qualarel.zumbaanywhere.shared;

import v.q.d;
import v.q.e_2;
import v.q.j;
import v.q.o;

public class AppBackgroundDetector_LifecycleAdapter implements d {

    public final AppBackgroundDetector detector;

    public AppBackgroundDetector_LifecycleAdapter(AppBackgroundDetector detector) {
        this.detector = detector;
    }


    /**
     * Only ON_START and ON_STOP reach the detector; calls flagged onAny and every other event are
     * ignored.
     */
    @Override
    public void a(j owner, e_2.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a.ON_START) {
            // Without a logger the callback always runs; with one, only when logger.a returns true
            // for this method name.
            if (!hasLogger || logger.a("onMoveToForeground", 1)) {
                detector.onMoveToForeground();
            }
            return;
        }
        if (event == e_2.a.ON_STOP) {
            if (!hasLogger || logger.a("onMoveToBackground", 1)) {
                detector.onMoveToBackground();
            }
            return;
        }
    }
}
