package app.addedtoschedule;

import javax.inject.Provider;

public final class AddToCalendarNotifierFactory implements Provider<AddToCalendarNotifier> {
  public final AddedToScheduleFragment.Companion module;

  public AddToCalendarNotifierFactory(AddedToScheduleFragment.Companion module) {
    this.module = module;
  }

  @Override
  public AddToCalendarNotifier get() {
    // Each call constructs a new AddToCalendarNotifier with no dependencies.
    return new AddToCalendarNotifier();
  }
}
