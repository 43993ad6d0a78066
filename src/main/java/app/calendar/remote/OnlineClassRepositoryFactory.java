/*
 * Supplies a fresh OnlineClassRepository on every get(), built from an ApiService and a
 * DownloaderFactory fetched from providers at that moment.
 */
package app.calendar.remote;

import app.di.usecase.DownloaderFactory;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class OnlineClassRepositoryFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<DownloaderFactory> downloaderFactoryProvider;

  /**
   * Stores both providers without calling them, so a failing provider only surfaces from get().
   */
  public OnlineClassRepositoryFactory(Provider<ApiService> serviceProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider) {
    this.serviceProvider = serviceProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
  }

  /**
   * Declared to return Object through the raw Provider type, so callers cast.
   */
  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    DownloaderFactory downloaderFactory = downloaderFactoryProvider.get();
    // A new OnlineClassRepository is created per get(). ClassDetailsRepositoryFactory passes one of these as
    // the third argument to ClassDetailsRepository.
    return new OnlineClassRepository(apiService, downloaderFactory);
  }
}
