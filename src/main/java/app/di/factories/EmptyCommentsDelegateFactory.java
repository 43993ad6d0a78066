/*
 * Supplies a new EmptyCommentsDelegate on each get() call, while Holder keeps one shared factory
 * instance for every caller.
 */
package app.di.factories;

import javax.inject.Provider;

public final class EmptyCommentsDelegateFactory implements Provider<EmptyCommentsDelegate> {
  @Override
  public EmptyCommentsDelegate get() {
    return new EmptyCommentsDelegate();
  }

  // Holds the shared instance of this factory.
  public static final class Holder {
    public static final EmptyCommentsDelegateFactory INSTANCE = new EmptyCommentsDelegateFactory();
  }
}
