/*
 * Turns lifecycle events from the owner it observes into calls on an AppBackgroundDetector.
 * ON_START calls onMoveToForeground and ON_STOP calls onMoveToBackground, and every other event is
 * ignored.
 */
package com.qualarel.zumbaanywhere.shared;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppBackgroundDetector_LifecycleAdapter implements GeneratedAdapter {

    public final AppBackgroundDetector detector;

    public AppBackgroundDetector_LifecycleAdapter(AppBackgroundDetector detector) {
        this.detector = detector;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When onAny is true, the call is the pass for handlers of every event. This adapter has
        // no such handler, so it returns before checking the event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the callback always runs; with one, only when logger.approveCall returns true
            // for this method name.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                detector.onMoveToForeground();
            }
            // Each branch returns at once because one event matches only one branch.
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                detector.onMoveToBackground();
            }
            return;
        }
    }
}
