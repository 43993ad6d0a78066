/*
 * Dependency provider for the startup presenter. It holds one provider for each presenter
 * dependency: user data, preferences, connectivity, updates, rating, notification tokens, auth
 * config, urgent messages, deep links, an advertising id, a network scheduler and livestream
 * control. The constructor only stores those providers. get() is where they are resolved and then
 * handed, in one fixed order, to the presenter constructor.
 */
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
import app.streaming.LivestreamApiController;
import app.network.ConnectivityMonitor;
import app.update.AppUpdateEvents;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Builds a new StartupPresenter on every get(). Each of the thirteen dependencies is pulled from its
 * provider at that moment, so the presenter gets whatever instance each provider's scoping
 * yields.
 */
public final class StartupPresenterFactory implements Provider {
  /**
   * The fields are declared in the same order in which the presenter takes its arguments, starting
   * with this one as the first argument.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<UserPreferences> userPreferencesProvider;

  public final Provider<AppPreferences> appPreferencesProvider;

  public final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public final Provider<AppUpdateEvents> appUpdateEventsProvider;

  public final Provider<AppRateManager> appRateManagerProvider;

  public final Provider<NotificationTokenSync> notificationTokenSyncProvider;

  public final Provider<DbAuthConfig> dbAuthConfigProvider;

  public final Provider<UrgentMessageParams> urgentMessageParamsProvider;

  public final Provider<DeepLinkNotifier> deepLinkNotifierProvider;

  /**
   * Supplies a Single that yields either an AppError or the id string, so a failure arrives as a
   * value inside the Either, and the id is produced only once something subscribes.
   */
  public final Provider<Single<Either<AppError, String>>> advertisingIdProvider;

  public final Provider<Scheduler> networkSchedulerProvider;

  public final Provider<LivestreamApiController> livestreamApiControllerProvider;

  /**
   * Stores each provider without calling it, so constructing the factory resolves nothing; a null
   * provider fails only when get() calls it.
   */
  public StartupPresenterFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<AppUpdateEvents> appUpdateEventsProvider,
      Provider<AppRateManager> appRateManagerProvider,
      Provider<NotificationTokenSync> notificationTokenSyncProvider, Provider<DbAuthConfig> dbAuthConfigProvider,
      Provider<UrgentMessageParams> urgentMessageParamsProvider, Provider<DeepLinkNotifier> deepLinkNotifierProvider,
      Provider<Single<Either<AppError, String>>> advertisingIdProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<LivestreamApiController> livestreamApiControllerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.appUpdateEventsProvider = appUpdateEventsProvider;
    this.appRateManagerProvider = appRateManagerProvider;
    this.notificationTokenSyncProvider = notificationTokenSyncProvider;
    this.dbAuthConfigProvider = dbAuthConfigProvider;
    this.urgentMessageParamsProvider = urgentMessageParamsProvider;
    this.deepLinkNotifierProvider = deepLinkNotifierProvider;
    this.advertisingIdProvider = advertisingIdProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
    this.livestreamApiControllerProvider = livestreamApiControllerProvider;
  }

  /**
   * Resolves the providers one at a time in the order below; if any get() throws, the later
   * providers are never called and no presenter is returned.
   */
  @Override
  public Object get() {
    UserRepository userRepository = userRepositoryProvider.get();
    UserPreferences userPreferences = userPreferencesProvider.get();
    AppPreferences appPreferences = appPreferencesProvider.get();
    ConnectivityMonitor connectivityMonitor = connectivityMonitorProvider.get();
    AppUpdateEvents appUpdateEvents = appUpdateEventsProvider.get();
    AppRateManager appRateManager = appRateManagerProvider.get();
    NotificationTokenSync notificationTokenSync = notificationTokenSyncProvider.get();
    DbAuthConfig dbAuthConfig = dbAuthConfigProvider.get();
    UrgentMessageParams urgentMessageParams = urgentMessageParamsProvider.get();
    // If this provider is DeepLinkNotifierFactory, which returns a new notifier on every call,
    // each presenter built here gets its own notifier.
    DeepLinkNotifier deepLinkNotifier = deepLinkNotifierProvider.get();
    // The Single is passed on as is and is not subscribed here, so any work it describes starts
    // only when a subscriber attaches.
    Single<Either<AppError, String>> advertisingIdSingle = advertisingIdProvider.get();
    Scheduler networkScheduler = networkSchedulerProvider.get();
    // This is the last of the thirteen lookups; it and networkScheduler become the final two
    // constructor arguments.
    LivestreamApiController livestreamApiController = livestreamApiControllerProvider.get();
    // Arguments are positional and follow StartupPresenter's constructor order. Adding or removing a
    // dependency means changing the field, the constructor parameter, the local and this call
    // together.
    return new StartupPresenter(userRepository, userPreferences, appPreferences, connectivityMonitor, appUpdateEvents, appRateManager, notificationTokenSync, dbAuthConfig, urgentMessageParams, deepLinkNotifier, advertisingIdSingle, networkScheduler, livestreamApiController);
  }
}
