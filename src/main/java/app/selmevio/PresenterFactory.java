package app.selmevio;

import javax.inject.Provider;

public final class PresenterFactory implements Provider<ClassDetailsActions> {
  public final SelmeVioFragment.Companion module;

  public PresenterFactory(SelmeVioFragment.Companion module) {
    this.module = module;
  }

  @Override
  public ClassDetailsActions get() {
    // Each call constructs a new ClassDetailsActions with no dependencies.
    return new ClassDetailsActions();
  }
}
