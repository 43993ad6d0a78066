package app.classes.livestream;

import app.di.factories.EmptyClassDelegate;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Builds the upcoming-classes adapter list: livestream rows first, then the empty-class delegate.
 */
public final class UpcomingHoldersFactory implements z.a.a {
  public final UpcomingClassesFragment.Companion module;
  public final z.a.a<LivestreamClassDelegate> livestreamHolderManagerProvider;
  public final z.a.a<EmptyClassDelegate> emptyClassHolderManagerProvider;

  public UpcomingHoldersFactory(UpcomingClassesFragment.Companion module, z.a.a<LivestreamClassDelegate> livestreamHolderManagerProvider, z.a.a<EmptyClassDelegate> emptyClassHolderManagerProvider) {
    this.module = module;
    this.livestreamHolderManagerProvider = livestreamHolderManagerProvider;
    this.emptyClassHolderManagerProvider = emptyClassHolderManagerProvider;
  }

  @Override
  public Object get() {
    UpcomingClassesFragment.Companion module = this.module;
    LivestreamClassDelegate livestreamHolderManager = livestreamHolderManagerProvider.get();
    EmptyClassDelegate emptyClassHolderManager = emptyClassHolderManagerProvider.get();
    // Both providers were already called, so a null module still causes their get() calls. None of
    // module's members is used.
    Objects.requireNonNull(module);
    Intrinsics.e(livestreamHolderManager, "livestreamHolderManager");
    Intrinsics.e(emptyClassHolderManager, "emptyClassHolderManager");
    // Livestream delegate first, empty-class delegate second; swapping them changes the order
    // passed on.
    return new e.h.a.d(p.q.f.D(new e.h.a.c[]{livestreamHolderManager, emptyClassHolderManager}));
  }
}
