/*
 * Assembles a DelegationAdapter for the upcoming classes list from a LivestreamClassDelegate and
 * an EmptyClassDelegate. Each delegate is fetched from its provider on every get() call. The
 * fragment's module is only null-checked and nothing is read from it.
 */
package app.classes.livestream;

import app.di.factories.EmptyClassDelegate;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class UpcomingHoldersFactory implements Provider {
  public final UpcomingClassesFragment.Companion module;
  public final Provider<LivestreamClassDelegate> livestreamHolderManagerProvider;
  public final Provider<EmptyClassDelegate> emptyClassHolderManagerProvider;

  public UpcomingHoldersFactory(UpcomingClassesFragment.Companion module, Provider<LivestreamClassDelegate> livestreamHolderManagerProvider, Provider<EmptyClassDelegate> emptyClassHolderManagerProvider) {
    this.module = module;
    this.livestreamHolderManagerProvider = livestreamHolderManagerProvider;
    this.emptyClassHolderManagerProvider = emptyClassHolderManagerProvider;
  }

  @Override
  public Object get() {
    LivestreamClassDelegate livestreamHolderManager = livestreamHolderManagerProvider.get();
    EmptyClassDelegate emptyClassHolderManager = emptyClassHolderManagerProvider.get();
    // These checks run before construction, so a null module or delegate throws here rather than
    // inside the adapter.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(livestreamHolderManager, "livestreamHolderManager");
    Intrinsics.checkNotNullParameter(emptyClassHolderManager, "emptyClassHolderManager");
    // The livestream delegate is listed first and the empty-class delegate second. Reordering the
    // array changes the order in which the adapter receives them.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(new app.ui.adapter.BaseDifferenceAdapter[]{livestreamHolderManager, emptyClassHolderManager}));
  }
}
