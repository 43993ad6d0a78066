package app.calendar;

import com.qualarel.zumbaanywhere.database.CalendarDatabase;

import app.data.prefs.AppPreferences;
import y.a.x_2;

/**
 * Produces CalendarRepository. dataProvider yields the CalendarDao and eventProvider the
 * AppPreferences, so match by type when wiring.
 */
public final class CalendarSyncFactory implements z.a.a {
  public final z.a.a<CalendarDao> dataProvider;
  public final z.a.a<CalendarDatabase> databaseProvider;
  public final z.a.a<AppPreferences> eventProvider;
  public final z.a.a<x_2> apiProvider;

  public CalendarSyncFactory(
      z.a.a<CalendarDao> dataProvider,
      z.a.a<CalendarDatabase> databaseProvider,
      z.a.a<AppPreferences> eventProvider,
      z.a.a<x_2> apiProvider) {
    this.dataProvider = dataProvider;
    this.databaseProvider = databaseProvider;
    this.eventProvider = eventProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    // A new repository is built per call; nothing is cached.
    return new CalendarRepository(dataProvider.get(), databaseProvider.get(), eventProvider.get(), apiProvider.get());
  }
}
