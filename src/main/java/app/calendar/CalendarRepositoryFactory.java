package app.calendar;

import android.content.Context;

import app.calendar.remote.OnlineClassRepository;
import app.data.prefs.AppPreferences;
import com.qualarel.zumbaanywhere.database.CalendarDatabase;
import y.a.x_2;

/**
 * Produces AutomaticCalendarManager. syncProvider yields CalendarRepository, analyticsProvider
 * OnlineClassRepository, and eventProvider AppPreferences, so wire by type, not by name.
 */
public final class CalendarRepositoryFactory implements z.a.a {
  public final z.a.a<CalendarRepository> syncProvider;
  public final z.a.a<CalendarDatabase> databaseProvider;
  public final z.a.a<OnlineClassRepository> analyticsProvider;
  public final z.a.a<AppPreferences> eventProvider;
  public final z.a.a<Context> contextProvider;
  public final z.a.a<x_2> apiProvider;

  public CalendarRepositoryFactory(z.a.a<CalendarRepository> syncProvider,
                                   z.a.a<CalendarDatabase> databaseProvider,
                                   z.a.a<OnlineClassRepository> analyticsProvider,
                                   z.a.a<AppPreferences> eventProvider,
                                   z.a.a<Context> contextProvider,
                                   z.a.a<x_2> apiProvider) {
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
