/*
 * Wraps the StudentsAdapter from its provider in a DelegationAdapter for the upcoming-class
 * students list. A fresh provider lookup happens on every get() call, and the module is only
 * null-checked.
 */
package app.classdetail.students;

import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class UpcomingClassStudentsHoldersFactory implements Provider {
  public final UpcomingClassStudentsActivity.Companion module;
  public final Provider<StudentsAdapter> studentHolderManagerProvider;

  public UpcomingClassStudentsHoldersFactory(UpcomingClassStudentsActivity.Companion module, Provider<StudentsAdapter> studentHolderManagerProvider) {
    this.module = module;
    this.studentHolderManagerProvider = studentHolderManagerProvider;
  }

  @Override
  public Object get() {
    StudentsAdapter classStudentHolderManager = studentHolderManagerProvider.get();
    // A null module or delegate throws before any adapter is built.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(classStudentHolderManager, "classStudentHolderManager");
    // listOf with a single element gives a one-item list, so this adapter gets only the student
    // delegate, unlike the two-delegate factories.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(classStudentHolderManager));
  }
}
