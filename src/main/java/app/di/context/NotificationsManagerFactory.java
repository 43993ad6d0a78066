/*
 * Builds a NotificationsManager from a Context and a NotificationHelper, each fetched from its
 * provider when get() runs, so every call yields a new manager.
 */
package app.di.context;

import android.content.Context;
import app.main.core.notifications.NotificationsManager;

import javax.inject.Provider;

public final class NotificationsManagerFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<NotificationHelper> helperProvider;

  public NotificationsManagerFactory(Provider<Context> contextProvider,
      Provider<NotificationHelper> helperProvider) {
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    // The helper is not built here; the manager receives whatever instance the helper provider
    // supplies.
    NotificationHelper notificationHelper = helperProvider.get();
    return new NotificationsManager(context, notificationHelper);
  }
}
