/*
 * Adapts a BitrateAdjuster so that NetworkMonitor can hold it as its listener.
 */
package bitrate;

public class AdjusterBinding implements NetworkMonitor.NetworkChangeListener {
    public final BitrateAdjuster adjuster;

    public AdjusterBinding(BitrateAdjuster adjuster) {
        this.adjuster = adjuster;
    }
}
