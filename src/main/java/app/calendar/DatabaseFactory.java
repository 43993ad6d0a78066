package app.calendar;

import android.content.Context;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces a new CalendarDao from a Context and an x_2 on every get().
 */
public final class DatabaseFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<Scheduler> apiProvider;

  public DatabaseFactory(
      Provider<Context> contextProvider,
      Provider<Scheduler> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return new CalendarDao(contextProvider.get(), apiProvider.get());
  }
}
