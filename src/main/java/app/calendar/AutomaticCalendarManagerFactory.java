/*
 * Supplies AutomaticCalendarManager instances through javax.inject.Provider: the constructor only
 * stores six providers, and get() resolves each one and passes the results positionally to a new
 * manager. Nothing is cached here, so whether two managers share a repository, database or
 * scheduler depends on what the stored providers return.
 */
package app.calendar;

import android.content.Context;

import app.calendar.remote.OnlineClassRepository;
import app.data.prefs.AppPreferences;
import com.qualarel.zumbaanywhere.database.CalendarDatabase;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces AutomaticCalendarManager. calendarRepositoryProvider yields CalendarRepository, onlineClassRepositoryProvider
 * OnlineClassRepository, and appPreferencesProvider AppPreferences, so wire by type, not by name.
 */
public final class AutomaticCalendarManagerFactory implements Provider {
  public final Provider<CalendarRepository> calendarRepositoryProvider;
  public final Provider<CalendarDatabase> databaseProvider;
  public final Provider<OnlineClassRepository> onlineClassRepositoryProvider;
  public final Provider<AppPreferences> appPreferencesProvider;
  public final Provider<Context> contextProvider;
  /**
   * The only scheduler handed to the manager; no second scheduler is passed.
   */
  public final Provider<Scheduler> schedulerProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get(), and a null
   * provider fails only there, with a NullPointerException.
   */
  public AutomaticCalendarManagerFactory(Provider<CalendarRepository> calendarRepositoryProvider,
                                   Provider<CalendarDatabase> databaseProvider,
                                   Provider<OnlineClassRepository> onlineClassRepositoryProvider,
                                   Provider<AppPreferences> appPreferencesProvider,
                                   Provider<Context> contextProvider,
                                   Provider<Scheduler> schedulerProvider) {
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.onlineClassRepositoryProvider = onlineClassRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Returns Object because the raw Provider type is implemented, so callers must cast the result.
   */
  @Override
  public Object get() {
    // All six dependencies are fetched left to right in parameter order, and a new manager is
    // built on each call.
    return new AutomaticCalendarManager(calendarRepositoryProvider.get(), databaseProvider.get(), onlineClassRepositoryProvider.get(), appPreferencesProvider.get(), contextProvider.get(), schedulerProvider.get());
  }
}
