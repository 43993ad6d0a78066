/*
 * Assembles a LivestreamManager from twelve injected providers. The constructor keeps each
 * provider in a public final field, and get() takes one value from each, in field order, as the
 * positional arguments of the LivestreamManager constructor. The order of the providers therefore
 * has to match that constructor's parameter list.
 */
package app.livestream;

import app.calendar.remote.ClassDetailsRepository;
import app.streaming.CongestionMonitor;
import app.streaming.LivestreamApiController;
import app.network.ConnectivityMonitor;
import app.streaming.SurfaceCallback;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a new LivestreamManager on every get(). Each dependency is resolved from its provider at
 * that moment, so the providers passed in decide what is shared.
 */
public final class LivestreamManagerFactory implements Provider<LivestreamManager> {
  /**
   * Feeds the first constructor argument. It is the only plain String dependency, so any String
   * binding would compile here.
   */
  public final Provider<String> idProvider;

  public final Provider<ClassDetailsRepository> classDetailsRepositoryProvider;

  /**
   * Fully qualified because this package has its own LivestreamManager, the class this factory
   * builds. The two are different types.
   */
  public final Provider<app.streaming.LivestreamManager> livestreamProvider;

  public final Provider<CongestionMonitor> congestionMonitorProvider;

  public final Provider<Scheduler> schedulerProvider;

  public final Provider<LivestreamManager.Actions> actionsProvider;

  /**
   * Resolved on each get() like the others, so whatever it reads from the screen is read when a
   * manager is built, not when this factory is created.
   */
  public final Provider<LivestreamManager.AndroidProvider> androidProvider;

  public final Provider<OrientationSource> orientationSourceProvider;

  public final Provider<SurfaceCallback> surfaceCallbackProvider;

  /**
   * The built manager keeps this tester, and StartStreamClicked stops it through
   * manager.uploadSpeedTester when the start button is clicked.
   */
  public final Provider<UploadSpeedTester> uploadSpeedTesterProvider;

  public final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  public final Provider<LivestreamApiController> apiControllerProvider;

  /**
   * Providers are only stored here. Nothing is fetched until get() runs.
   */
  public LivestreamManagerFactory(
      Provider<String> idProvider,
      Provider<ClassDetailsRepository> classDetailsRepositoryProvider,
      Provider<app.streaming.LivestreamManager> livestreamProvider,
      Provider<CongestionMonitor> congestionMonitorProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<LivestreamManager.Actions> actionsProvider,
      Provider<LivestreamManager.AndroidProvider> androidProvider,
      Provider<OrientationSource> orientationSourceProvider,
      Provider<SurfaceCallback> surfaceCallbackProvider,
      Provider<UploadSpeedTester> uploadSpeedTesterProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<LivestreamApiController> apiControllerProvider) {
    // No argument is checked for null here. A null provider fails with NullPointerException only
    // when get() calls it.
    this.idProvider = idProvider;
    this.classDetailsRepositoryProvider = classDetailsRepositoryProvider;
    this.livestreamProvider = livestreamProvider;
    this.congestionMonitorProvider = congestionMonitorProvider;
    this.schedulerProvider = schedulerProvider;
    this.actionsProvider = actionsProvider;
    this.androidProvider = androidProvider;
    this.orientationSourceProvider = orientationSourceProvider;
    this.surfaceCallbackProvider = surfaceCallbackProvider;
    this.uploadSpeedTesterProvider = uploadSpeedTesterProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    this.apiControllerProvider = apiControllerProvider;
  }

  @Override
  public LivestreamManager get() {
    // Providers are resolved in this order, so any side effect of one get() happens before the
    // next.
    return new LivestreamManager(
        idProvider.get(),
        classDetailsRepositoryProvider.get(),
        livestreamProvider.get(),
        congestionMonitorProvider.get(),
        schedulerProvider.get(),
        actionsProvider.get(),
        androidProvider.get(),
        orientationSourceProvider.get(),
        surfaceCallbackProvider.get(),
        uploadSpeedTesterProvider.get(),
        connectivityMonitorProvider.get(),
        apiControllerProvider.get());
  }
}
