package app.di.activity;

import arrow.core.Either;
import app.calendar.remote.UserRepository;
import app.calendar.remote.NotificationTokenSync;
import app.data.prefs.AppPreferences;
import app.data.prefs.UserPreferences;
import app.deeplink.DeepLinkNotifier;
import app.di.config.UrgentMessageParams;
import app.di.repository.AppRateManager;
import app.error.AppError;
import app.firebase.auth.DbAuthConfig;
import app.livestream3.LivestreamApiController;
import app.network.ConnectivityMonitor;
import app.update.AppUpdateEvents;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Builds a new MainViewModel on every get(). Each of the thirteen dependencies is pulled from its
 * provider at that moment, so the view model gets whatever instance each provider's scoping
 * yields.
 */
public final class MainViewModelFactory implements Provider {
  public final Provider<UserRepository> serviceProvider;

  public final Provider<UserPreferences> analyticsProvider;

  public final Provider<AppPreferences> eventProvider;

  public final Provider<ConnectivityMonitor> settingsProvider;

  public final Provider<AppUpdateEvents> prefsProvider;

  public final Provider<AppRateManager> sessionProvider;

  public final Provider<NotificationTokenSync> schedulerProvider;

  public final Provider<DbAuthConfig> trackerProvider;

  public final Provider<UrgentMessageParams> cacheProvider;

  public final Provider<DeepLinkNotifier> profileProvider;

  public final Provider<Single<Either<AppError, String>>> subjectProvider;

  public final Provider<Scheduler> networkSchedulerProvider;

  public final Provider<LivestreamApiController> userProvider;

  /**
   * Wire each argument by the provider's generic type, not by its field name. For example,
   * analyticsProvider supplies UserPreferences and schedulerProvider supplies
   * NotificationTokenSync.
   */
  public MainViewModelFactory(Provider<UserRepository> serviceProvider,
      Provider<UserPreferences> analyticsProvider, Provider<AppPreferences> eventProvider,
      Provider<ConnectivityMonitor> settingsProvider, Provider<AppUpdateEvents> prefsProvider,
      Provider<AppRateManager> sessionProvider,
      Provider<NotificationTokenSync> schedulerProvider, Provider<DbAuthConfig> trackerProvider,
      Provider<UrgentMessageParams> cacheProvider, Provider<DeepLinkNotifier> profileProvider,
      Provider<Single<Either<AppError, String>>> subjectProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<LivestreamApiController> userProvider) {
    this.serviceProvider = serviceProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventProvider = eventProvider;
    this.settingsProvider = settingsProvider;
    this.prefsProvider = prefsProvider;
    this.sessionProvider = sessionProvider;
    this.schedulerProvider = schedulerProvider;
    this.trackerProvider = trackerProvider;
    this.cacheProvider = cacheProvider;
    this.profileProvider = profileProvider;
    this.subjectProvider = subjectProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
    this.userProvider = userProvider;
  }

  @Override
  public Object get() {
    UserRepository calendarService = serviceProvider.get();
    UserPreferences classCategories = analyticsProvider.get();
    AppPreferences sources = eventProvider.get();
    ConnectivityMonitor latestClasses = settingsProvider.get();
    AppUpdateEvents preferencesService = prefsProvider.get();
    AppRateManager config = sessionProvider.get();
    NotificationTokenSync notificationScheduler = schedulerProvider.get();
    DbAuthConfig firebase = trackerProvider.get();
    UrgentMessageParams urgentMessageCache = cacheProvider.get();
    DeepLinkNotifier notifier = profileProvider.get();
    // The Single is passed on as is and is not subscribed here, so any work it describes starts
    // only when a subscriber attaches.
    Single<Either<AppError, String>> tokenRefresher = subjectProvider.get();
    Scheduler networkScheduler = networkSchedulerProvider.get();
    LivestreamApiController user = userProvider.get();
    // Arguments are positional and follow MainViewModel's constructor order. Adding or removing a
    // dependency means changing the field, the constructor parameter, the local and this call
    // together.
    return new StartupPresenter(calendarService, classCategories, sources, latestClasses, preferencesService, config, notificationScheduler, firebase, urgentMessageCache, notifier, tokenRefresher, networkScheduler, user);
  }
}
