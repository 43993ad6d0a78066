/*
 * Supplies a new EmptyClassDelegate on each get() call, while Holder keeps one shared factory
 * instance for every caller.
 */
package app.di.factories;

import javax.inject.Provider;

public final class EmptyClassDelegateFactory implements Provider<EmptyClassDelegate> {
  @Override
  public EmptyClassDelegate get() {
    return new EmptyClassDelegate();
  }

  // Holds the shared instance of this factory.
  public static final class Holder {
    public static final EmptyClassDelegateFactory INSTANCE = new EmptyClassDelegateFactory();
  }
}
