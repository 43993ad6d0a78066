/*
 * Creates a new OrientationSource from the Context that the injected provider returns, on every
 * get() call, with no activity or module involved.
 */
package app.livestream;

import android.content.Context;

import javax.inject.Provider;

public final class OrientationSourceFactory implements Provider<OrientationSource> {
  public final Provider<Context> contextProvider;

  public OrientationSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrientationSource get() {
    return new OrientationSource(contextProvider.get());
  }
}
