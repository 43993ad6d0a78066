/*
 * Forwards each NetworkEvent to LivestreamController.reportConnectivity for the target controller,
 * with the boolean argument true for variant 0 and false for variant 1.
 */
package app.livestream;

import app.network.NetworkEvent;
import io.reactivex.functions.Consumer;

public final class ConnectivityReporter implements Consumer {

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public ConnectivityReporter(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        // The element must be a NetworkEvent and the target a LivestreamController, or the casts
        // throw ClassCastException.
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                LivestreamController.reportConnectivity((LivestreamController) this.target, (NetworkEvent) t, false);
                return;
            }
            throw null;
        }
        LivestreamController.reportConnectivity((LivestreamController) this.target, (NetworkEvent) t, true);
    }
}
