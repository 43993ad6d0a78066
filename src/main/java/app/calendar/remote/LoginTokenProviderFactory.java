package app.calendar.remote;

import app.data.prefs.UserPreferences;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class LoginTokenProviderFactory implements Provider {
  public final Provider<UserPreferences> storeProvider;

  public final Provider<Scheduler> schedulerProvider;

  public LoginTokenProviderFactory(Provider<UserPreferences> storeProvider,
      Provider<Scheduler> schedulerProvider) {
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    UserPreferences preferencesService = storeProvider.get();
    Scheduler ioScheduler = schedulerProvider.get();
    // Arguments go preferences first, then the scheduler. A new LoginTokenProvider is created on
    // every get().
    return new LoginTokenProvider(preferencesService, ioScheduler);
  }
}
