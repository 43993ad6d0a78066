package app.ralvinor.factory;

import app.di.factories.EmptyCommentsDelegate;

import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Builds the comments adapter list from the comment adapter and the empty-comments adapter.
 */
public final class RalviNorHoldersFactory implements z.a.a {
  public final RalviNorActivity.Companion module;
  public final z.a.a<ClassCommentAdapter> commentHolderManagerProvider;
  public final z.a.a<EmptyCommentsDelegate> emptyCommentsHolderManagerProvider;

  public RalviNorHoldersFactory(RalviNorActivity.Companion module, z.a.a<ClassCommentAdapter> commentHolderManagerProvider, z.a.a<EmptyCommentsDelegate> emptyCommentsHolderManagerProvider) {
    this.module = module;
    this.commentHolderManagerProvider = commentHolderManagerProvider;
    this.emptyCommentsHolderManagerProvider = emptyCommentsHolderManagerProvider;
  }

  @Override
  public Object get() {
    RalviNorActivity.Companion module = this.module;
    ClassCommentAdapter classCommentHolderManager = commentHolderManagerProvider.get();
    EmptyCommentsDelegate emptyCommentsHolderManager = emptyCommentsHolderManagerProvider.get();
    // The providers were called before this check, so a null module does not prevent their get()
    // calls. None of module's members is used.
    Objects.requireNonNull(module);
    Intrinsics.e(classCommentHolderManager, "classCommentHolderManager");
    Intrinsics.e(emptyCommentsHolderManager, "emptyCommentsHolderManager");
    // The comment adapter precedes the empty-comments adapter; changing the array order changes
    // what is passed on.
    return new e.h.a.d(p.q.f.D(new e.h.a.c[]{classCommentHolderManager, emptyCommentsHolderManager}));
  }
}
