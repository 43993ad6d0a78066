/*
 * Estimates upload throughput in bits per second by timing reported byte counts over sample
 * intervals and taking the median of a window of samples. The meter starts idle. pause() opens a
 * one-second cooldown on the main looper. After it, startTiming() records each sample's start time
 * and the device's total transmitted bytes, and onBytesTransferred() adds bytes and closes the
 * sample once the interval has passed. After windowSize samples, the optionally scaled median goes
 * to the EstimateListener. The meter then either restarts the window or idles until the next
 * pause().
 */
package bitrate;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThroughputMeter {

    public long bytesAccumulated = 0L;
    public long startTxBytes = 0L;
    public long startNanos = -1L;
    public final long sampleIntervalMs;

    public final boolean resetAfterWindow;
    public final boolean applyScale;
    public final float scaleFactor;
    public final boolean useTotalTraffic;

    public final long windowSize;
    public int sampleCount = 1;
    public final List<Double> samples = new ArrayList<>();

    public EstimateListener callback;

    public volatile boolean ready = true;
    public volatile boolean cooling = false;

    public ThroughputMeter(long windowMs, long sampleIntervalMs,
                           boolean resetAfterWindow,
                           boolean applyScale, float scaleFactor,
                           boolean useTotalTraffic) {
        this.sampleIntervalMs = sampleIntervalMs;
        this.resetAfterWindow = resetAfterWindow;
        this.applyScale = applyScale;
        this.scaleFactor = scaleFactor;
        this.useTotalTraffic = useTotalTraffic;

        // Integer division: a 5000 ms window of 1000 ms samples gives 5. A window shorter than the
        // interval gives 0, so the first reported bytes end the window. An interval of 0 throws
        // ArithmeticException.
        this.windowSize = windowMs / sampleIntervalMs;
    }

    public void onBytesTransferred(int size) {
        if (ready || cooling) return;

        bytesAccumulated += size;

        // Check elapsed time in milliseconds
        long elapsedMs = (System.nanoTime() - startNanos) / 1000L / 1000L;
        // Strictly greater on truncated milliseconds, so with a 1000 ms interval a sample closes
        // only after at least 1001 ms.
        if (elapsedMs > sampleIntervalMs) {

            double elapsedSec = (System.nanoTime() - startNanos) / 1000.0 / 1000.0 / 1000.0;
            // Bytes per second times 8 gives bits: 250,000 bytes in 0.5 s is 500,000 B/s, stored
            // as 4,000,000.
            double sampleBps = bytesAccumulated / elapsedSec;
            double totalSampleBps = (TrafficStats.getTotalTxBytes() - startTxBytes) / elapsedSec;

            // Samples with no counted bytes are dropped but still advance sampleCount, so a window
            // can hold fewer values. This check uses the counted bytes even when the device-wide
            // figure is stored.
            if (sampleBps > 0.0) {
                if (useTotalTraffic) {
                    samples.add((totalSampleBps * 8));
                } else {
                    samples.add((sampleBps * 8));
                }
            }

            sampleCount++;
            bytesAccumulated = 0L;
            startNanos = -1L;
        }

        // sampleCount starts at 1, so with windowSize 5 this fires after the fifth closed sample.
        if (sampleCount > windowSize) {
            if (callback != null) {
                List<Double> sortedSamples = new ArrayList<>(samples);
                Collections.sort(sortedSamples);

                double median = 0.0;
                if (!sortedSamples.isEmpty()) {
                    // An even count averages the two middle values: sorted [1, 2, 3, 4] gives (3 +
                    // 2) / 2 = 2.5. An empty list leaves 0.
                    if (sortedSamples.size() % 2 == 0) {
                        median = (sortedSamples.get(sortedSamples.size() / 2) +
                                sortedSamples.get(sortedSamples.size() / 2 - 1)) / 2;
                    } else {
                        median = sortedSamples.get(sortedSamples.size() / 2);
                    }
                }

                if (applyScale) {
                    median = median * scaleFactor;
                }
                callback.onEstimate(median);
            }

            if (resetAfterWindow) {
                sampleCount = 1;
                samples.clear();
                bytesAccumulated = 0L;
                startNanos = -1L;
            } else {
                // Without a reset, measuring stops here. Samples are cleared only when the next
                // pause() cooldown ends.
                ready = true;
            }
        }
    }

    public void startTiming() {
        if (ready || cooling) return;

        if (startNanos == -1L) {
            startNanos = System.nanoTime();
            startTxBytes = TrafficStats.getTotalTxBytes(); // Save current traffic
        }
    }

    public void pause() {
        ready = false;
        cooling = true;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sampleCount = 1;
                samples.clear();
                bytesAccumulated = 0;
                startNanos = -1;

                cooling = false;
            }
        }, 1000);
    }

    public interface EstimateListener {
        void onEstimate(double estimateBps);
    }
}
