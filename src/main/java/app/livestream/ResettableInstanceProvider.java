package app.livestream;

import app.streaming.LivestreamProvider;
import app.streaming.LivestreamManager;
import bitrate.BitrateAdjuster;
import bitrate.NetworkMonitor;
import bitrate.ThroughputMeter;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

/**
 * Hands out a new streaming LivestreamManager on each call and tears down the one previously stored in the
 * shared LivestreamProvider.
 */
public final class ResettableInstanceProvider implements Provider<LivestreamManager> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamProvider> livestreamProviderProvider;

  public ResettableInstanceProvider(
      LivestreamActivity.Companion module, Provider<LivestreamProvider> livestreamProviderProvider) {
    this.module = module;
    this.livestreamProviderProvider = livestreamProviderProvider;
  }

  @Override
  public LivestreamManager get() {
    LivestreamProvider provider = livestreamProviderProvider.get();
    LivestreamManager instance = provider.getProvider().get();
    LivestreamManager previous = provider.getLivestream();
    // Shut down the previously handed out instance before replacing it.
    if (previous != null) {
      previous.release();
      // Subscriptions are cleared only after release() has run on the old instance.
      previous.getSubscriptions().clear();
      BitrateAdjuster adjuster = previous.getBitrateAdjuster();
      ThroughputMeter totalMeter = adjuster.totalThroughputMeter;
      // totalMeter may be null, but adjuster.throughputMeter is dereferenced without a check, so it
      // must be set.
      if (totalMeter != null) {
        totalMeter.ready = true;
      }
      adjuster.throughputMeter.ready = true;
      NetworkMonitor networkMonitor = adjuster.networkMonitor;
      if (networkMonitor != null) {
        networkMonitor.listener = null;
        networkMonitor.release();
      }
    }
    // On the first call previous is null, so teardown is skipped.
    provider.setLivestream(instance);
    return instance;
  }
}
