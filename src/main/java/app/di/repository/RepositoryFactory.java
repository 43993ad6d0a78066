package app.di.repository;

import app.calendar.remote.UserRepository;
import app.data.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Produces AppRateManager instances; repositoryProvider yields the UserRepository it needs.
 */
public final class RepositoryFactory implements Provider {
  public final Provider<UserRepository> repositoryProvider;
  public final Provider<UserPreferences> sessionProvider;

  public RepositoryFactory(
      Provider<UserRepository> repositoryProvider,
      Provider<UserPreferences> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // A fresh manager is built per call.
    return new AppRateManager(repositoryProvider.get(), sessionProvider.get());
  }
}
