/*
 * Builds a new ClassDetailsRepository on each get() from an ApiService, a DownloaderFactory and an
 * OnlineClassRepository, each fetched from its stored provider at call time.
 */
package app.calendar.remote;

import app.di.usecase.DownloaderFactory;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ClassDetailsRepositoryFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<DownloaderFactory> downloaderFactoryProvider;

  public final Provider<OnlineClassRepository> onlineClassRepositoryProvider;

  public ClassDetailsRepositoryFactory(Provider<ApiService> serviceProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<OnlineClassRepository> onlineClassRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.onlineClassRepositoryProvider = onlineClassRepositoryProvider;
  }

  /**
   * Providers are asked in field order; if one throws, the later ones are not asked and no
   * repository is built.
   */
  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    DownloaderFactory downloaderFactory = downloaderFactoryProvider.get();
    // This OnlineClassRepository comes from its own provider. Its ApiService and DownloaderFactory
    // need not be the same instances as the ones passed alongside it here.
    OnlineClassRepository onlineClassRepository = onlineClassRepositoryProvider.get();
    // Returned as Object through the raw Provider interface, so the caller casts to
    // ClassDetailsRepository.
    return new ClassDetailsRepository(apiService, downloaderFactory, onlineClassRepository);
  }
}
