/*
 * Returns a new SectionNameDelegate on every get() call and needs no dependencies.
 */
package app.attendance.students;

import javax.inject.Provider;

public final class SectionNameHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new SectionNameDelegate();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final SectionNameHolderManagerFactory INSTANCE = new SectionNameHolderManagerFactory();
  }
}
