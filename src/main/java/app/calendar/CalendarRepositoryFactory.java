package app.calendar;

import android.content.Context;

import app.calendar.remote.OnlineClassRepository;
import app.data.prefs.AppPreferences;
import com.qualarel.zumbaanywhere.database.CalendarDatabase;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces AutomaticCalendarManager. syncProvider yields CalendarRepository, analyticsProvider
 * OnlineClassRepository, and eventProvider AppPreferences, so wire by type, not by name.
 */
public final class CalendarRepositoryFactory implements Provider {
  public final Provider<CalendarRepository> syncProvider;
  public final Provider<CalendarDatabase> databaseProvider;
  public final Provider<OnlineClassRepository> analyticsProvider;
  public final Provider<AppPreferences> eventProvider;
  public final Provider<Context> contextProvider;
  public final Provider<Scheduler> apiProvider;

  public CalendarRepositoryFactory(Provider<CalendarRepository> syncProvider,
                                   Provider<CalendarDatabase> databaseProvider,
                                   Provider<OnlineClassRepository> analyticsProvider,
                                   Provider<AppPreferences> eventProvider,
                                   Provider<Context> contextProvider,
                                   Provider<Scheduler> apiProvider) {
    this.syncProvider = syncProvider;
    this.databaseProvider = databaseProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventProvider = eventProvider;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    // All six dependencies are fetched left to right in parameter order, and a new manager is
    // built on each call.
    return new AutomaticCalendarManager(syncProvider.get(), databaseProvider.get(), analyticsProvider.get(), eventProvider.get(), contextProvider.get(), apiProvider.get());
  }
}
