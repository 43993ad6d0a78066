package bitrate;

import android.content.Context;
import android.util.Log;

/**
 * Adapts the video bitrate to the uplink. Three inputs move it:
 * - a network change (NetworkMonitor through AdjusterBinding): the selector's bitrate for the new
 *   network type becomes both the ceiling and the current bitrate;
 * - the muxer's send-queue level (onBufferLevel): from CONGESTED_LEVEL up, the throughput meters
 *   measure one window of sent bytes, unless they already are;
 * - a finished measurement: the median upload rate times scale, capped at the ceiling. It lowers
 *   the bitrate only if the queue is still congested when the window closes.
 * Callback.onBitrateEstimated hears every bitrate applied, onBitrateChanged only actual changes.
 */
public class BitrateAdjuster {

    /** Send-queue fill level (0..1) from which the link counts as congested. */
    public static final float CONGESTED_LEVEL = 0.3F;

    public final Context context;
    public final AdjusterConfig config;
    public final Callback callback;
    /** Measures the bytes the muxer reports as sent. */
    public final ThroughputMeter throughputMeter;
    /** Measures the device's total sent bytes as well when set; nothing sets it by default. */
    public ThroughputMeter totalThroughputMeter;
    /** Source of network changes; BitrateEncoderRestarter replaces it on each connection. */
    public NetworkMonitor networkMonitor;
    public NetworkType networkType;
    /** Share of the measured throughput used as bitrate; NetworkMonitor resets it. */
    public float scale = 0.9F;
    public volatile int bitrate;
    /** Ceiling from the last network baseline; 0 means none yet. */
    public volatile int maxBitrate;
    public volatile float bufferLevel;

    public BitrateAdjuster(Context context, AdjusterConfig config, Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
        // 5 s windows of 300 ms samples; each window ends the measurement until the next pause().
        throughputMeter = new ThroughputMeter(5000L, 300L, false, false, 1F, false);
        throughputMeter.callback = new ThroughputMeter.EstimateListener() {
            @Override
            public void onEstimate(double estimateBps) {
                onThroughputEstimate(estimateBps);
            }
        };
    }

    /** The muxer's send-queue fill level, reported before each send. */
    public void onBufferLevel(float level) {
        bufferLevel = level;
        if (level >= CONGESTED_LEVEL) {
            startMeasuring(throughputMeter);
            ThroughputMeter total = totalThroughputMeter;
            if (total != null) {
                startMeasuring(total);
            }
        }
    }

    public Snapshot buildSnapshot(boolean congested, boolean measured) {
        return new Snapshot(bitrate, maxBitrate, congested, measured);
    }

    /**
     * Applies newBitrate against the state in snapshot. A baseline sets the ceiling too; a
     * measurement is capped at the ceiling and, taken without congestion, can only raise the bitrate.
     */
    public void applyBitrate(Snapshot snapshot, boolean baseline, int newBitrate) {
        if (baseline) {
            maxBitrate = newBitrate;
        } else {
            if (snapshot.maxBitrate > 0 && newBitrate > snapshot.maxBitrate) {
                newBitrate = snapshot.maxBitrate;
            }
            if (snapshot.measured && !snapshot.congested && newBitrate < snapshot.bitrate) {
                newBitrate = snapshot.bitrate;
            }
        }
        bitrate = newBitrate;
        Log.d("BitrateAdjuster", "bitrate " + newBitrate + " (was " + snapshot.bitrate
                + ", baseline " + baseline + ", max " + maxBitrate + ")");
        callback.onBitrateEstimated(newBitrate);
        if (newBitrate != snapshot.bitrate) {
            callback.onBitrateChanged(newBitrate);
        }
    }

    void onThroughputEstimate(double estimateBps) {
        // A window in which nothing was sent gives 0 and says nothing about the link.
        if (estimateBps <= 0.0) {
            return;
        }
        applyBitrate(buildSnapshot(bufferLevel >= CONGESTED_LEVEL, true), false,
                (int) (estimateBps * scale));
    }

    private static void startMeasuring(ThroughputMeter meter) {
        if (meter.ready && !meter.cooling) {
            meter.pause();
        }
    }

    /** The adjuster's state when a new bitrate was proposed. */
    public static final class Snapshot {
        public final int bitrate;
        public final int maxBitrate;
        public final boolean congested;
        public final boolean measured;

        public Snapshot(int bitrate, int maxBitrate, boolean congested, boolean measured) {
            this.bitrate = bitrate;
            this.maxBitrate = maxBitrate;
            this.congested = congested;
            this.measured = measured;
        }
    }

    public abstract static class Callback {
        /** Every bitrate applied, in bits per second. */
        public abstract void onBitrateEstimated(long bitrate);

        /** A bitrate that differs from the previous one. */
        public abstract void onBitrateChanged(long bitrate);
    }
}
