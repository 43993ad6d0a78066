package app.di.repository;

import app.calendar.remote.UserRepository;
import app.data.prefs.UserPreferences;

/**
 * Produces AppRateManager instances; repositoryProvider yields the UserRepository it needs.
 */
public final class RepositoryFactory implements z.a.a {
  public final z.a.a<UserRepository> repositoryProvider;
  public final z.a.a<UserPreferences> sessionProvider;

  public RepositoryFactory(
      z.a.a<UserRepository> repositoryProvider,
      z.a.a<UserPreferences> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // A fresh manager is built per call.
    return new AppRateManager(repositoryProvider.get(), sessionProvider.get());
  }
}
