/*
 * Assembles a DelegationAdapter for the class comments list from a ClassCommentAdapter and an
 * EmptyCommentsDelegate. Each is fetched from its provider on every get() call. The module is only
 * null-checked and nothing is read from it.
 */
package app.comments;

import app.di.factories.EmptyCommentsDelegate;

import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class ClassCommentsHoldersFactory implements Provider {
  public final RalviNorActivity.Companion module;
  public final Provider<ClassCommentAdapter> commentHolderManagerProvider;
  public final Provider<EmptyCommentsDelegate> emptyCommentsHolderManagerProvider;

  public ClassCommentsHoldersFactory(RalviNorActivity.Companion module, Provider<ClassCommentAdapter> commentHolderManagerProvider, Provider<EmptyCommentsDelegate> emptyCommentsHolderManagerProvider) {
    this.module = module;
    this.commentHolderManagerProvider = commentHolderManagerProvider;
    this.emptyCommentsHolderManagerProvider = emptyCommentsHolderManagerProvider;
  }

  @Override
  public Object get() {
    ClassCommentAdapter classCommentHolderManager = commentHolderManagerProvider.get();
    EmptyCommentsDelegate emptyCommentsHolderManager = emptyCommentsHolderManagerProvider.get();
    // All three null checks happen before construction, so a missing module or delegate fails here
    // instead of inside the adapter.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(classCommentHolderManager, "classCommentHolderManager");
    Intrinsics.checkNotNullParameter(emptyCommentsHolderManager, "emptyCommentsHolderManager");
    // The comment adapter is first in the list and the empty-comments delegate second. Reordering
    // the array changes the order in which the adapter receives its delegates.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(new app.ui.adapter.BaseDifferenceAdapter[]{classCommentHolderManager, emptyCommentsHolderManager}));
  }
}
