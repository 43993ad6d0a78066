package app.selmevio;

import javax.inject.Provider;

public final class FragmentPresenterFactory implements Provider<StringFormatter> {
  public final SelmeVioFragment.Companion module;

  public final Provider<SelmeVioFragment> fragmentProvider;

  public FragmentPresenterFactory(
      SelmeVioFragment.Companion module,
      Provider<SelmeVioFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public StringFormatter get() {
    // The fragment is fetched per call, so each StringFormatter is bound to the fragment current
    // at that time.
    SelmeVioFragment fragment = fragmentProvider.get();
    return new StringFormatter(fragment);
  }
}
