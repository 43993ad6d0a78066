/*
 * Builds LivestreamEventCreator objects from six javax.inject Provider suppliers: Gson, user
 * preferences, the app background detector, the IP config repository, the class status relay and
 * an Android Context. The static create method wraps the providers in a factory. Each get call
 * then asks every provider for a value and passes the six values to newInstance, which calls the
 * constructor directly. The factory keeps no instance of its own, so whether two get calls share
 * dependencies depends only on what the providers return.
 */
package com.qualarel.zumbaanywhere.firebase.db.model;

import android.content.Context;

import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector;

import app.calendar.remote.IpConfigRepository;
import app.data.prefs.UserPreferences;
import app.livestream.classstatus.ClassStatusRelay;
import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Callers that already hold resolved dependencies can use newInstance and skip the providers
 * altogether.
 */
public final class LivestreamEventCreator_Factory implements Provider<LivestreamEventCreator> {
  private final Provider<Gson> gsonProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AppBackgroundDetector> backgroundDetectorProvider;

  /**
   * The field name says dao, but the provider supplies an IpConfigRepository, and that value goes
   * to the constructor's ipConfigDao parameter.
   */
  private final Provider<IpConfigRepository> ipConfigDaoProvider;

  private final Provider<ClassStatusRelay> classStatusNodeProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers and calls none of them, so a null or failing provider shows up at
   * the first get call, not here.
   */
  public LivestreamEventCreator_Factory(Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppBackgroundDetector> backgroundDetectorProvider,
      Provider<IpConfigRepository> ipConfigDaoProvider,
      Provider<ClassStatusRelay> classStatusNodeProvider, Provider<Context> contextProvider) {
    this.gsonProvider = gsonProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.backgroundDetectorProvider = backgroundDetectorProvider;
    this.ipConfigDaoProvider = ipConfigDaoProvider;
    this.classStatusNodeProvider = classStatusNodeProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LivestreamEventCreator get() {
    // Each call asks every provider again, so a provider that returns new objects gives each
    // creator its own dependencies. The argument order must match the constructor's parameter
    // order.
    return newInstance(
        gsonProvider.get(),
        userPreferencesProvider.get(),
        backgroundDetectorProvider.get(),
        ipConfigDaoProvider.get(),
        classStatusNodeProvider.get(),
        contextProvider.get());
  }

  public static LivestreamEventCreator_Factory create(Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppBackgroundDetector> backgroundDetectorProvider,
      Provider<IpConfigRepository> ipConfigDaoProvider,
      Provider<ClassStatusRelay> classStatusNodeProvider, Provider<Context> contextProvider) {
    // Does the same as the public constructor.
    return new LivestreamEventCreator_Factory(
        gsonProvider,
        userPreferencesProvider,
        backgroundDetectorProvider,
        ipConfigDaoProvider,
        classStatusNodeProvider,
        contextProvider);
  }

  /** Proxies {@link LivestreamEventCreator#LivestreamEventCreator(Gson, UserPreferences, AppBackgroundDetector, IpConfigRepository, ClassStatusRelay, Context)}. */
  public static LivestreamEventCreator newInstance(Gson gson,
      UserPreferences userPreferences,
      AppBackgroundDetector backgroundDetector,
      IpConfigRepository ipConfigDao,
      ClassStatusRelay classStatusNode,
      Context context) {
    return new LivestreamEventCreator(
        gson,
        userPreferences,
        backgroundDetector,
        ipConfigDao,
        classStatusNode,
        context);
  }
}
