/*
 * Injection provider for ConnectivityMonitor; the Context is resolved only when get() runs, not at
 * construction.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

public final class LivestreamConnectivityMonitorFactory implements Provider {
  public final Provider<Context> contextProvider;

  public LivestreamConnectivityMonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * As a raw Provider, the monitor is returned typed as Object and callers must cast it.
   */
  @Override
  public Object get() {
    Context context = contextProvider.get();
    // Each get() creates a separate ConnectivityMonitor for the supplied Context.
    return new ConnectivityMonitor(context);
  }
}
