/*
 * Implements the raw Provider type, so get() returns Object and a caller must cast the result to
 * UserRepository; the constructor only stores providers and resolves none of them.
 */
package app.calendar.remote;

import app.data.prefs.UserPreferences;
import app.di.usecase.DownloaderFactory;

import com.qualarel.zumbaanywhere.api.ApiService;
import com.qualarel.zumbaanywhere.utils.ForegroundNotifier;

import javax.inject.Provider;

/**
 * Builds a new UserRepository on every get(). Each of its four dependencies is fetched
 * from its provider at that moment.
 */
public final class UserRepositoryFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<DownloaderFactory> downloaderFactoryProvider;

  public final Provider<ForegroundNotifier> notifierProvider;

  /**
   * Named storeProvider, but it yields the UserPreferences passed to the repository as its fourth
   * argument.
   */
  public final Provider<UserPreferences> storeProvider;

  public UserRepositoryFactory(Provider<ApiService> serviceProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider, Provider<ForegroundNotifier> notifierProvider,
      Provider<UserPreferences> storeProvider) {
    this.serviceProvider = serviceProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.notifierProvider = notifierProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    DownloaderFactory downloaderFactory = downloaderFactoryProvider.get();
    ForegroundNotifier foregroundNotifier = notifierProvider.get();
    UserPreferences preferencesService = storeProvider.get();
    // Every call returns a distinct UserRepository object, so two get() results are never the same
    // instance.
    return new UserRepository(apiService, downloaderFactory, foregroundNotifier, preferencesService);
  }
}
