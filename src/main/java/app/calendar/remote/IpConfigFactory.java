package app.calendar.remote;

import app.di.usecase.DownloaderFactory;
import app.network.ConnectivityMonitor;

import com.qualarel.zumbaanywhere.api.IpConfigService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class IpConfigFactory implements Provider {
  public final Provider<IpConfigService> serviceProvider;

  public final Provider<Scheduler> schedulerProvider;

  public final Provider<ConnectivityMonitor> prefsProvider;

  public final Provider<DownloaderFactory> settingsProvider;

  public IpConfigFactory(Provider<IpConfigService> serviceProvider,
      Provider<Scheduler> schedulerProvider, Provider<ConnectivityMonitor> prefsProvider,
      Provider<DownloaderFactory> settingsProvider) {
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.prefsProvider = prefsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    IpConfigService ipDetectService = serviceProvider.get();
    Scheduler networkScheduler = schedulerProvider.get();
    ConnectivityMonitor connectivityMonitor = prefsProvider.get();
    DownloaderFactory downloaderFactory = settingsProvider.get();
    // prefsProvider supplies the ConnectivityMonitor and settingsProvider supplies the
    // DownloaderFactory, so rewire by type. Arguments are positional: IP service, scheduler,
    // monitor, downloader factory.
    return new IpConfigRepository(ipDetectService, networkScheduler, connectivityMonitor, downloaderFactory);
  }
}
