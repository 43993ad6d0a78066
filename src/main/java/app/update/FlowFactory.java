package app.update;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Each get() builds a new AppUpdateInteractor from the update manager, ForceAppUpdateProvider,
 * Activity and scheduler current at that call.
 */
public final class FlowFactory implements Provider {
  public final Provider<AppUpdateManager> clientProvider;

  public final Provider<ForceAppUpdateProvider> hostProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<Scheduler> schedulerProvider;

  public FlowFactory(Provider<AppUpdateManager> clientProvider,
      Provider<ForceAppUpdateProvider> hostProvider, Provider<Activity> activityProvider,
      Provider<Scheduler> schedulerProvider) {
    this.clientProvider = clientProvider;
    this.hostProvider = hostProvider;
    this.activityProvider = activityProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    AppUpdateManager appUpdateManager = clientProvider.get();
    ForceAppUpdateProvider forceAppUpdateProvider = hostProvider.get();
    Activity activity = activityProvider.get();
    Scheduler scheduler = schedulerProvider.get();
    // Arguments are positional and must follow the interactor's constructor order: manager,
    // provider, activity, scheduler.
    return new AppUpdateInteractor(appUpdateManager, forceAppUpdateProvider, activity, scheduler);
  }
}
