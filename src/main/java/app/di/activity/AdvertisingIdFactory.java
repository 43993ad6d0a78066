package app.di.activity;

import app.auth.transform.AdvertisingIdFetcher;
import app.network.error.Utils;

import com.qualarel.zumbaanywhere.view.main.MainActivity;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import javax.inject.Provider;

public final class AdvertisingIdFactory implements Provider {
  public final Provider<MainActivity> activityProvider;

  public final Provider<Scheduler> schedulerProvider;

  public AdvertisingIdFactory(Provider<MainActivity> activityProvider,
      Provider<Scheduler> schedulerProvider) {
    this.activityProvider = activityProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    MainActivity activity = activityProvider.get();
    Scheduler networkScheduler = schedulerProvider.get();
    // The advertising id is read on the network scheduler
    AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher<>(activity);
    // Nothing is fetched until subscription, and each subscriber triggers its own fetch.
    Single single = Single.create(fetcher).subscribeOn(networkScheduler);
    return Utils.toResult(single);
  }
}
