/*
 * Creates a new NotificationHelper around the provider's Context on each get(), resolving that
 * Context only when get() runs.
 */
package app.di.context;

import android.content.Context;

import javax.inject.Provider;

public final class NotificationHelperFactory implements Provider {
  public final Provider<Context> contextProvider;

  public NotificationHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    return new NotificationHelper(context);
  }
}
