package app.calendar;

import android.content.Context;

import y.a.x_2;

/**
 * Produces a new CalendarDao from a Context and an x_2 on every get().
 */
public final class DatabaseFactory implements z.a.a {
  public final z.a.a<Context> contextProvider;
  public final z.a.a<x_2> apiProvider;

  public DatabaseFactory(
      z.a.a<Context> contextProvider,
      z.a.a<x_2> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return new CalendarDao(contextProvider.get(), apiProvider.get());
  }
}
