package app.attendance.students;

import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Builds the attendance adapter list: student rows first, then section names.
 */
public final class ClassStudentsHoldersFactory implements z.a.a {
  public final SyraRelStudentsActivity.Companion module;
  public final z.a.a<PastStudentDelegate> classStudentHolderManagerProvider;
  public final z.a.a<SectionNameDelegate> sectionNameHolderManagerProvider;

  public ClassStudentsHoldersFactory(SyraRelStudentsActivity.Companion module, z.a.a<PastStudentDelegate> classStudentHolderManagerProvider, z.a.a<SectionNameDelegate> sectionNameHolderManagerProvider) {
    this.module = module;
    this.classStudentHolderManagerProvider = classStudentHolderManagerProvider;
    this.sectionNameHolderManagerProvider = sectionNameHolderManagerProvider;
  }

  @Override
  public Object get() {
    SyraRelStudentsActivity.Companion module = this.module;
    PastStudentDelegate classStudentHolderManager = classStudentHolderManagerProvider.get();
    SectionNameDelegate sectionNameHolderManager = sectionNameHolderManagerProvider.get();
    // Runs after both providers are called, so a null module does not stop their get() calls. None
    // of module's members is used.
    Objects.requireNonNull(module);
    Intrinsics.e(classStudentHolderManager, "classStudentHolderManager");
    Intrinsics.e(sectionNameHolderManager, "sectionNameHolderManager");
    // The student adapter is placed before the section name adapter; reordering the array changes
    // what is passed on.
    return new e.h.a.d(p.q.f.D(new e.h.a.c[]{classStudentHolderManager, sectionNameHolderManager}));
  }
}
