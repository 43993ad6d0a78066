package app.addedtoschedule;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import arrow.core.OptionKt;

import javax.inject.Provider;

public final class ClassIdProvider implements Provider {
  public final AddedToScheduleFragment.Companion module;

  public final Provider<AddedToScheduleFragment> fragmentProvider;

  public ClassIdProvider(
      AddedToScheduleFragment.Companion module,
      Provider<AddedToScheduleFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Object get() {
    Fragment fragment = fragmentProvider.get();
    // getArguments() may be null. In that case, as with a missing extra_class_id, null is handed
    // to OptionKt.toOption.
    Bundle arguments = fragment.getArguments();
    return OptionKt.toOption(arguments != null ? arguments.getString("extra_class_id") : null);
  }
}
