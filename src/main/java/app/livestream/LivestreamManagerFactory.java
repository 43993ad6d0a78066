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
  public final Provider<String> idProvider;

  public final Provider<ClassDetailsRepository> sessionProvider;

  public final Provider<app.streaming.LivestreamManager> settingsProvider;

  public final Provider<CongestionMonitor> cameraProvider;

  public final Provider<Scheduler> streamProvider;

  public final Provider<LivestreamManager.Actions> recorderProvider;

  public final Provider<LivestreamManager.AndroidProvider> recorderViewProvider;

  public final Provider<OrientationSource> trackerProvider;

  public final Provider<SurfaceCallback> qualityProvider;

  public final Provider<UploadSpeedTester> flagsProvider;

  public final Provider<ConnectivityMonitor> prefsProvider;

  public final Provider<LivestreamApiController> analyticsProvider;

  /**
   * Providers are only stored here. Nothing is fetched until get() runs.
   */
  public LivestreamManagerFactory(
      Provider<String> idProvider,
      Provider<ClassDetailsRepository> sessionProvider,
      Provider<app.streaming.LivestreamManager> settingsProvider,
      Provider<CongestionMonitor> cameraProvider,
      Provider<Scheduler> streamProvider,
      Provider<LivestreamManager.Actions> recorderProvider,
      Provider<LivestreamManager.AndroidProvider> recorderViewProvider,
      Provider<OrientationSource> trackerProvider,
      Provider<SurfaceCallback> qualityProvider,
      Provider<UploadSpeedTester> flagsProvider,
      Provider<ConnectivityMonitor> prefsProvider,
      Provider<LivestreamApiController> analyticsProvider) {
    this.idProvider = idProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.cameraProvider = cameraProvider;
    this.streamProvider = streamProvider;
    this.recorderProvider = recorderProvider;
    this.recorderViewProvider = recorderViewProvider;
    this.trackerProvider = trackerProvider;
    this.qualityProvider = qualityProvider;
    this.flagsProvider = flagsProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LivestreamManager get() {
    // Providers are resolved in this order, so any side effect of one get() happens before the
    // next. Field names do not track the provided types; match each argument to its constructor
    // parameter by declared type and position.
    return new LivestreamManager(
        idProvider.get(),
        sessionProvider.get(),
        settingsProvider.get(),
        cameraProvider.get(),
        streamProvider.get(),
        recorderProvider.get(),
        recorderViewProvider.get(),
        trackerProvider.get(),
        qualityProvider.get(),
        flagsProvider.get(),
        prefsProvider.get(),
        analyticsProvider.get());
  }
}
