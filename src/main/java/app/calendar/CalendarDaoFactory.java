package app.calendar;

import android.content.Context;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Produces a new CalendarDao from a Context and a Scheduler on every get().
 */
public final class CalendarDaoFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<Scheduler> schedulerProvider;

  public CalendarDaoFactory(
      Provider<Context> contextProvider,
      Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    return new CalendarDao(contextProvider.get(), schedulerProvider.get());
  }
}
