package bitrate;

public class AdjusterConfig {

    public final BitrateSelector selector;

    public AdjusterConfig(
            BitrateSelector selector,
            long minVideoFrameSizeInBytes,
            long maxVideoFrameSizeInBytes,
            float controlInterval,
            boolean isKeyFrameStrategyUsed
    ) {
        this.selector = selector;
    }

    /**
     * NetworkMonitor calls this on each connectivity change to a connected type, never with
     * NO_CONNECTION.
     */
    public interface BitrateSelector {
        /**
         * Returns the bitrate to use for the given network type.
         * @param networkType current network type
         * @return bitrate
         */
        int selectBitrate(NetworkType networkType);
    }
}
