/*
 * Returns a new StudentsAdapter on every get() call and needs no dependencies.
 */
package app.classdetail.students;

import javax.inject.Provider;

public final class UpcomingStudentHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new StudentsAdapter();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final UpcomingStudentHolderManagerFactory INSTANCE = new UpcomingStudentHolderManagerFactory();
  }
}
