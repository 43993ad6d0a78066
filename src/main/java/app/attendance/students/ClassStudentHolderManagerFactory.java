/*
 * Returns a new PastStudentDelegate on every get() call and needs no dependencies.
 */
package app.attendance.students;

import javax.inject.Provider;

public final class ClassStudentHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new PastStudentDelegate();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final ClassStudentHolderManagerFactory INSTANCE = new ClassStudentHolderManagerFactory();
  }
}
