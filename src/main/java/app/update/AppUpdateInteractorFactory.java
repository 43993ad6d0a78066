/*
 * Builds an AppUpdateInteractor on each get() from the Play Core AppUpdateManager, a
 * ForceAppUpdateProvider, an Activity and a scheduler. All four are pulled from providers in
 * constructor order.
 */
package app.update;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppUpdateInteractorFactory implements Provider {
  public final Provider<AppUpdateManager> appUpdateManagerProvider;

  public final Provider<ForceAppUpdateProvider> forceAppUpdateProviderProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<Scheduler> schedulerProvider;

  public AppUpdateInteractorFactory(Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<ForceAppUpdateProvider> forceAppUpdateProviderProvider, Provider<Activity> activityProvider,
      Provider<Scheduler> schedulerProvider) {
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.forceAppUpdateProviderProvider = forceAppUpdateProviderProvider;
    this.activityProvider = activityProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    AppUpdateManager appUpdateManager = appUpdateManagerProvider.get();
    // The interactor gets whatever ForceAppUpdateProvider instance that provider's binding
    // returns, whether new or shared.
    ForceAppUpdateProvider forceAppUpdateProvider = forceAppUpdateProviderProvider.get();
    // The Activity is resolved only when get() runs, so each interactor receives the Activity its
    // provider returns at that moment.
    Activity activity = activityProvider.get();
    Scheduler scheduler = schedulerProvider.get();
    return new AppUpdateInteractor(appUpdateManager, forceAppUpdateProvider, activity, scheduler);
  }
}
