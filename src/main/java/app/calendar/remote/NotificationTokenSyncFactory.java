/*
 * Assembles a NotificationTokenSync on each get() from the API service, the user preferences and
 * two schedulers. All four are fetched from providers at call time, in constructor order.
 */
package app.calendar.remote;

import app.data.prefs.UserPreferences;

import com.qualarel.zumbaanywhere.api.ApiService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NotificationTokenSyncFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<UserPreferences> userPreferencesProvider;

  public final Provider<Scheduler> schedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public NotificationTokenSyncFactory(Provider<ApiService> serviceProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.serviceProvider = serviceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    UserPreferences userPreferences = userPreferencesProvider.get();
    // schedulerProvider feeds the third argument and mainSchedulerProvider the fourth; since both
    // are Scheduler values, swapping these lines would compile and hand each scheduler to the
    // other parameter.
    Scheduler networkScheduler = schedulerProvider.get();
    Scheduler uiScheduler = mainSchedulerProvider.get();
    return new NotificationTokenSync(apiService, userPreferences, networkScheduler, uiScheduler);
  }
}
