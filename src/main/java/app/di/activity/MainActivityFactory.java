/*
 * Hands back the provider's MainActivity unchanged and creates nothing; that provider alone
 * decides whether repeated calls yield the same activity.
 */
package app.di.activity;

import com.qualarel.zumbaanywhere.view.main.MainActivity;

import javax.inject.Provider;

public final class MainActivityFactory implements Provider {
  public final Provider<MainActivity> mainActivityProvider;

  public MainActivityFactory(Provider<MainActivity> mainActivityProvider) {
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public Object get() {
    return mainActivityProvider.get();
  }
}
