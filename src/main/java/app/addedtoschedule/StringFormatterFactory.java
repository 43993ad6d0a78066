/*
 * Builds a StringFormatter around the AddedToScheduleFragment from the injected provider. It
 * creates a new formatter on every get() call and keeps no cached instance.
 */
package app.addedtoschedule;

import javax.inject.Provider;

public final class StringFormatterFactory implements Provider<StringFormatter> {
  public final AddedToScheduleFragment.Companion module;

  public final Provider<AddedToScheduleFragment> fragmentProvider;

  public StringFormatterFactory(
      AddedToScheduleFragment.Companion module,
      Provider<AddedToScheduleFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public StringFormatter get() {
    AddedToScheduleFragment fragment = fragmentProvider.get();
    // The formatter is given the fragment itself, not its arguments or views.
    return new StringFormatter(fragment);
  }
}
