/*
 * Supplies a CalendarRepository assembled from a CalendarDao, a CalendarDatabase, app preferences
 * and a scheduler, each pulled from its provider only when get() runs. Nothing is cached, so every
 * call creates a separate repository.
 */
package app.calendar;

import com.qualarel.zumbaanywhere.database.CalendarDatabase;

import app.data.prefs.AppPreferences;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces CalendarRepository. calendarDaoProvider yields the CalendarDao and appPreferencesProvider the
 * AppPreferences, so match by type when wiring.
 */
public final class CalendarRepositoryFactory implements Provider {
  /**
   * Held as providers rather than values, so dependencies are fetched per get() call, not at
   * construction.
   */
  public final Provider<CalendarDao> calendarDaoProvider;
  public final Provider<CalendarDatabase> databaseProvider;
  public final Provider<AppPreferences> appPreferencesProvider;
  public final Provider<Scheduler> schedulerProvider;

  public CalendarRepositoryFactory(
      Provider<CalendarDao> calendarDaoProvider,
      Provider<CalendarDatabase> databaseProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Scheduler> schedulerProvider) {
    this.calendarDaoProvider = calendarDaoProvider;
    this.databaseProvider = databaseProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // Argument order is DAO, database, preferences, scheduler, matching the constructor; the
    // result is typed Object.
    return new CalendarRepository(calendarDaoProvider.get(), databaseProvider.get(), appPreferencesProvider.get(), schedulerProvider.get());
  }
}
