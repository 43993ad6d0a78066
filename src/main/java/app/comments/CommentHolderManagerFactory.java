/*
 * Returns a new ClassCommentAdapter on every get() call and needs no dependencies.
 */
package app.comments;

import javax.inject.Provider;

public final class CommentHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new ClassCommentAdapter();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final CommentHolderManagerFactory INSTANCE = new CommentHolderManagerFactory();
  }
}
