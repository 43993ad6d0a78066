package app.livestream;

import app.streaming.LivestreamProvider;
import app.streaming.LivestreamManager;
import bitrate.BitrateAdjuster;
import bitrate.NetworkMonitor;
import bitrate.ThroughputMeter;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

/**
 * Hands out a new LivestreamSettings on each call and tears down the one previously stored in the
 * shared LivestreamProvider.
 */
public final class ResettableInstanceProvider implements Provider<LivestreamManager> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamProvider> viewModelProvider;

  public ResettableInstanceProvider(
      LivestreamActivity.Companion module, Provider<LivestreamProvider> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public LivestreamManager get() {
    LivestreamProvider provider = viewModelProvider.get();
    LivestreamManager instance = provider.getProvider().get();
    LivestreamManager previous = provider.getLivestream();
    // Shut down the previously handed out instance before replacing it.
    if (previous != null) {
      previous.release();
      // Subscriptions are cleared only after release() has run on the old instance.
      previous.getSubscriptions().clear();
      BitrateAdjuster client = previous.getBitrateController();
      ThroughputMeter optionalPart = client.totalThroughputMeter;
      // optionalPart may be null, but client.throughputMeter is dereferenced without a check, so it
      // must be set.
      if (optionalPart != null) {
        optionalPart.ready = true;
      }
      client.throughputMeter.ready = true;
      NetworkMonitor callbackHolder = client.networkMonitor;
      if (callbackHolder != null) {
        callbackHolder.listener = null;
        callbackHolder.release();
      }
    }
    // On the first call current is null, so teardown is skipped.
    provider.setLivestream(instance);
    return instance;
  }
}
