package app.livestream;

import app.livestream3.LivestreamProvider;
import app.livestream3.LivestreamSettings;
import bitrate.BitrateAdjuster;
import bitrate.NetworkMonitor;
import bitrate.ThroughputMeter;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

/**
 * Hands out a new LivestreamSettings on each call and tears down the one previously stored in the
 * shared LivestreamProvider.
 */
public final class ResettableInstanceProvider implements Provider<LivestreamSettings> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamProvider> viewModelProvider;

  public ResettableInstanceProvider(
      LivestreamActivity.Companion module, Provider<LivestreamProvider> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public LivestreamSettings get() {
    LivestreamProvider provider = viewModelProvider.get();
    LivestreamSettings instance = provider.instanceProvider.get();
    LivestreamSettings previous = provider.current;
    // Shut down the previously handed out instance before replacing it.
    if (previous != null) {
      previous.release();
      // Subscriptions are cleared only after release() has run on the old instance.
      previous.subscriptions.clear();
      BitrateAdjuster client = previous.streamer.e_4;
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
      }
    }
    // On the first call current is null, so teardown is skipped.
    provider.current = instance;
    return instance;
  }
}
