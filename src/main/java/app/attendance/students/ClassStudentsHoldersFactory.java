/*
 * Assembles a DelegationAdapter for the students list from a PastStudentDelegate and a
 * SectionNameDelegate. Each delegate is fetched from its provider on every get() call. The module
 * is only null-checked and nothing is read from it.
 */
package app.attendance.students;

import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class ClassStudentsHoldersFactory implements Provider {
  public final SyraRelStudentsActivity.Companion module;
  public final Provider<PastStudentDelegate> classStudentHolderManagerProvider;
  public final Provider<SectionNameDelegate> sectionNameHolderManagerProvider;

  public ClassStudentsHoldersFactory(SyraRelStudentsActivity.Companion module, Provider<PastStudentDelegate> classStudentHolderManagerProvider, Provider<SectionNameDelegate> sectionNameHolderManagerProvider) {
    this.module = module;
    this.classStudentHolderManagerProvider = classStudentHolderManagerProvider;
    this.sectionNameHolderManagerProvider = sectionNameHolderManagerProvider;
  }

  @Override
  public Object get() {
    PastStudentDelegate classStudentHolderManager = classStudentHolderManagerProvider.get();
    SectionNameDelegate sectionNameHolderManager = sectionNameHolderManagerProvider.get();
    // All three null checks run before the adapter is built, so a null module or delegate throws
    // here instead of later inside the adapter.
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(classStudentHolderManager, "classStudentHolderManager");
    Intrinsics.checkNotNullParameter(sectionNameHolderManager, "sectionNameHolderManager");
    // The delegates go in as a two-element list, student delegate first and section name delegate
    // second. Swapping the array entries changes the order in which the adapter receives them.
    return new app.ui.adapter.DelegationAdapter(kotlin.collections.CollectionsKt.listOf(new app.ui.adapter.BaseDifferenceAdapter[]{classStudentHolderManager, sectionNameHolderManager}));
  }
}
