/*
 * Runs one action on the target LivestreamManager for each element, ignoring the element itself:
 * variant 0 stops streaming with the argument true, and variant 1 starts the upload speed tester.
 */
package app.livestream;

import app.livestream.LivestreamManager;
import io.reactivex.functions.Consumer;

public final class ControllerAction<T> implements Consumer {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public ControllerAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                ((LivestreamManager) this.target).uploadSpeedTester.start();
                return;
            }
            throw null;
        }
        ((LivestreamManager) this.target).stopStreaming(true);
    }
}
