package app.calendar.remote;

import app.di.usecase.DownloaderFactory;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ApiAuthFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public final Provider<DownloaderFactory> settingsProvider;

  public ApiAuthFactory(Provider<ApiService> serviceProvider,
      Provider<DownloaderFactory> settingsProvider) {
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    ApiService calendarService = serviceProvider.get();
    DownloaderFactory downloaderFactory = settingsProvider.get();
    // A new OnlineClassRepository is created per get(). ApiSessionFactory passes one of these as
    // the third argument to ClassDetailsRepository.
    return new OnlineClassRepository(calendarService, downloaderFactory);
  }
}
