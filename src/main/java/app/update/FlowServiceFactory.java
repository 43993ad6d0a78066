package app.update;

import app.data.prefs.AppPreferences;

import com.qualarel.zumbaanywhere.api.ApiService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a new ForceAppUpdateProvider on every get() from the API service, a scheduler and the app
 * preferences.
 */
public final class FlowServiceFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<Scheduler> schedulerProvider;

  public final Provider<AppPreferences> storeProvider;

  public FlowServiceFactory(Provider<ApiService> serviceProvider,
      Provider<Scheduler> schedulerProvider, Provider<AppPreferences> storeProvider) {
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    ApiService calendarService = serviceProvider.get();
    Scheduler networkScheduler = schedulerProvider.get();
    AppPreferences preferencesService = storeProvider.get();
    // Arguments are positional: the service first, then the scheduler, then the preferences.
    return new ForceAppUpdateProvider(calendarService, networkScheduler, preferencesService);
  }
}
