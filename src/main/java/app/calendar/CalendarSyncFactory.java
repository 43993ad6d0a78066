package app.calendar;

import com.qualarel.zumbaanywhere.database.CalendarDatabase;

import app.data.prefs.AppPreferences;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces CalendarRepository. dataProvider yields the CalendarDao and eventProvider the
 * AppPreferences, so match by type when wiring.
 */
public final class CalendarSyncFactory implements Provider {
  public final Provider<CalendarDao> dataProvider;
  public final Provider<CalendarDatabase> databaseProvider;
  public final Provider<AppPreferences> eventProvider;
  public final Provider<Scheduler> apiProvider;

  public CalendarSyncFactory(
      Provider<CalendarDao> dataProvider,
      Provider<CalendarDatabase> databaseProvider,
      Provider<AppPreferences> eventProvider,
      Provider<Scheduler> apiProvider) {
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
