package com.qualarel.zumbaanywhere.firebase.db.model;

import android.content.Context;

import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector;

import app.calendar.remote.IpConfigRepository;
import app.data.prefs.UserPreferences;
import app.livestream.classstatus.ClassStatusRelay;
import e.g.d.j;

import z.a.a;

/**
 * Builds a LivestreamEventCreator from six injected sources and holds the sources, not their
 * values.
 */
public final class LivestreamEventCreator_Factory implements a<LivestreamEventCreator> {
  private final a<j> gsonProvider;

  private final a<UserPreferences> userPreferencesProvider;

  private final a<AppBackgroundDetector> backgroundDetectorProvider;

  private final a<IpConfigRepository> ipConfigDaoProvider;

  private final a<ClassStatusRelay> classStatusNodeProvider;

  private final a<Context> contextProvider;

  public LivestreamEventCreator_Factory(a<j> gsonProvider,
      a<UserPreferences> userPreferencesProvider,
      a<AppBackgroundDetector> backgroundDetectorProvider,
      a<IpConfigRepository> ipConfigDaoProvider,
      a<ClassStatusRelay> classStatusNodeProvider, a<Context> contextProvider) {
    this.gsonProvider = gsonProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.backgroundDetectorProvider = backgroundDetectorProvider;
    this.ipConfigDaoProvider = ipConfigDaoProvider;
    this.classStatusNodeProvider = classStatusNodeProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LivestreamEventCreator get() {
    // Each call reads every source afresh, in constructor argument order, and returns a new
    // creator, so no instance is reused here.
    return newInstance(
        gsonProvider.get(),
        userPreferencesProvider.get(),
        backgroundDetectorProvider.get(),
        ipConfigDaoProvider.get(),
        classStatusNodeProvider.get(),
        contextProvider.get());
  }

  /**
   * Static route to the constructor; no source is read until get() runs.
   */
  public static LivestreamEventCreator_Factory create(a<j> gsonProvider,
      a<UserPreferences> userPreferencesProvider,
      a<AppBackgroundDetector> backgroundDetectorProvider,
      a<IpConfigRepository> ipConfigDaoProvider,
      a<ClassStatusRelay> classStatusNodeProvider, a<Context> contextProvider) {
    return new LivestreamEventCreator_Factory(
        gsonProvider,
        userPreferencesProvider,
        backgroundDetectorProvider,
        ipConfigDaoProvider,
        classStatusNodeProvider,
        contextProvider);
  }

  /** Proxies {@link LivestreamEventCreator#LivestreamEventCreator(j, UserPreferences, AppBackgroundDetector, IpConfigRepository, ClassStatusRelay, Context)}. */
  public static LivestreamEventCreator newInstance(j gson,
      UserPreferences userPreferences,
      AppBackgroundDetector backgroundDetector,
      IpConfigRepository ipConfigDao,
      ClassStatusRelay classStatusNode,
      Context context) {
    // Arguments pass through unchanged and in the same order as the LivestreamEventCreator
    // constructor.
    return new LivestreamEventCreator(
        gson,
        userPreferences,
        backgroundDetector,
        ipConfigDao,
        classStatusNode,
        context);
  }
}
