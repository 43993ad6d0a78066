package app.update;

import javax.inject.Provider;

public final class FlowHelperFactory implements Provider {
  public final Provider<AppUpdateInteractor> helperProvider;

  public FlowHelperFactory(Provider<AppUpdateInteractor> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public Object get() {
    AppUpdateInteractor helper = helperProvider.get();
    // Wraps whichever AppUpdateInteractor the provider returns in a new AppUpdateEvents.
    return new AppUpdateEvents(helper);
  }
}
