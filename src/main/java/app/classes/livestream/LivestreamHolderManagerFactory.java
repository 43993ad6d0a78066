/*
 * Returns a new LivestreamClassDelegate on every get() call and needs no dependencies.
 */
package app.classes.livestream;

import javax.inject.Provider;

public final class LivestreamHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new LivestreamClassDelegate();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final LivestreamHolderManagerFactory INSTANCE = new LivestreamHolderManagerFactory();
  }
}
