/*
 * Injection provider for AppUpdateEvents; the interactor is fetched from its provider at each
 * get() call, not at construction.
 */
package app.update;

import javax.inject.Provider;

public final class AppUpdateEventsFactory implements Provider {
  public final Provider<AppUpdateInteractor> appUpdateInteractorProvider;

  public AppUpdateEventsFactory(Provider<AppUpdateInteractor> appUpdateInteractorProvider) {
    this.appUpdateInteractorProvider = appUpdateInteractorProvider;
  }

  /**
   * As a raw Provider, the result is returned as Object and needs a cast.
   */
  @Override
  public Object get() {
    AppUpdateInteractor appUpdateInteractor = appUpdateInteractorProvider.get();
    // Wraps whichever AppUpdateInteractor the provider returns in a new AppUpdateEvents.
    return new AppUpdateEvents(appUpdateInteractor);
  }
}
