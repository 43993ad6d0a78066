package app.livestream;

import app.livestream3.LivestreamProvider;
import app.livestream3.LivestreamSettings;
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
      b0.a.a.j.a client = previous.streamer.e_4;
      b0.a.a.j.d optionalPart = client.e_4;
      // optionalPart may be null, but client.d is dereferenced without a check, so it must be set.
      if (optionalPart != null) {
        optionalPart.l = true;
      }
      client.d.l = true;
      b0.a.a.j.e_2 callbackHolder = client.f_3;
      if (callbackHolder != null) {
        callbackHolder.b = null;
      }
    }
    // On the first call current is null, so teardown is skipped.
    provider.current = instance;
    return instance;
  }
}
