/*
 * Constructs a ForceAppUpdateProvider on every get() from the API service, a network scheduler and
 * AppPreferences, each taken from its provider at call time.
 */
package app.update;

import app.data.prefs.AppPreferences;

import com.qualarel.zumbaanywhere.api.ApiService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ForceAppUpdateProviderFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<Scheduler> schedulerProvider;

  public final Provider<AppPreferences> appPreferencesProvider;

  public ForceAppUpdateProviderFactory(Provider<ApiService> serviceProvider,
      Provider<Scheduler> schedulerProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public Object get() {
    ApiService service = serviceProvider.get();
    Scheduler networkScheduler = schedulerProvider.get();
    AppPreferences appPreferences = appPreferencesProvider.get();
    // Each call yields a distinct ForceAppUpdateProvider, so two get() results never share an
    // instance, even when the injected service and preferences are the same.
    return new ForceAppUpdateProvider(service, networkScheduler, appPreferences);
  }
}
