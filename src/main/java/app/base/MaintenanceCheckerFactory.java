/*
 * Builds a new MaintenanceChecker on each get() from an InterceptorsApiService and two schedulers.
 * Each dependency is pulled from its provider only when get() runs, never in the constructor.
 */
package app.base;

import com.qualarel.zumbaanywhere.api.InterceptorsApiService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MaintenanceCheckerFactory implements Provider {
  public final Provider<InterceptorsApiService> serviceProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public MaintenanceCheckerFactory(Provider<InterceptorsApiService> serviceProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.serviceProvider = serviceProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    InterceptorsApiService apiService = serviceProvider.get();
    Scheduler ioScheduler = ioSchedulerProvider.get();
    // Both schedulers have the Scheduler type, so only the argument order keeps the io and main
    // schedulers in their constructor slots; swapping them would still compile.
    Scheduler mainScheduler = mainSchedulerProvider.get();
    return new MaintenanceChecker(apiService, ioScheduler, mainScheduler);
  }
}
