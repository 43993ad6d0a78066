package app.calendar.remote;

import app.di.usecase.DownloaderFactory;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ApiSessionFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<DownloaderFactory> settingsProvider;

  public final Provider<OnlineClassRepository> sessionProvider;

  public ApiSessionFactory(Provider<ApiService> serviceProvider,
      Provider<DownloaderFactory> settingsProvider,
      Provider<OnlineClassRepository> sessionProvider) {
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    ApiService calendarService = serviceProvider.get();
    DownloaderFactory downloaderFactory = settingsProvider.get();
    // This OnlineClassRepository comes from its own provider. Its ApiService and DownloaderFactory
    // need not be the same instances as the ones passed alongside it here.
    OnlineClassRepository onlineClassRepository = sessionProvider.get();
    return new ClassDetailsRepository(calendarService, downloaderFactory, onlineClassRepository);
  }
}
