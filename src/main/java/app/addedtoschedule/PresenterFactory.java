package app.addedtoschedule;

import javax.inject.Provider;

public final class PresenterFactory implements Provider<ClassDetailsActions> {
  public final AddedToScheduleFragment.Companion module;

  public PresenterFactory(AddedToScheduleFragment.Companion module) {
    this.module = module;
  }

  @Override
  public ClassDetailsActions get() {
    // Each call constructs a new ClassDetailsActions with no dependencies.
    return new ClassDetailsActions();
  }
}
