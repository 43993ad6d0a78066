/*
 * Creates a new IpConfigRepository each time get() is called, resolving its IP config service,
 * scheduler, connectivity monitor and downloader factory from providers stored at construction.
 * Nothing is kept between calls, so any sharing of these dependencies is decided by the providers.
 */
package app.calendar.remote;

import app.di.usecase.DownloaderFactory;
import app.network.ConnectivityMonitor;

import com.qualarel.zumbaanywhere.api.IpConfigService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class IpConfigRepositoryFactory implements Provider {
  public final Provider<IpConfigService> serviceProvider;

  /**
   * The only scheduler given to the repository; get() names it networkScheduler.
   */
  public final Provider<Scheduler> schedulerProvider;

  public final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public final Provider<DownloaderFactory> downloaderFactoryProvider;

  /**
   * Only stores the providers; none is called until get().
   */
  public IpConfigRepositoryFactory(Provider<IpConfigService> serviceProvider,
      Provider<Scheduler> schedulerProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider) {
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
  }

  /**
   * Each provider is asked once per call, in field order, and a throw from one stops the rest and
   * the construction.
   */
  @Override
  public Object get() {
    IpConfigService ipConfigService = serviceProvider.get();
    Scheduler networkScheduler = schedulerProvider.get();
    ConnectivityMonitor connectivityMonitor = connectivityMonitorProvider.get();
    DownloaderFactory downloaderFactory = downloaderFactoryProvider.get();
    // connectivityMonitorProvider supplies the ConnectivityMonitor and downloaderFactoryProvider supplies the
    // DownloaderFactory, so rewire by type. Arguments are positional: IP service, scheduler,
    // monitor, downloader factory.
    return new IpConfigRepository(ipConfigService, networkScheduler, connectivityMonitor, downloaderFactory);
  }
}
