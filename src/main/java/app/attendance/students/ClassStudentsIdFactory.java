package app.attendance.students;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Reads the class id from the intent that started SyraRelStudentsActivity.
 */
public final class ClassStudentsIdFactory implements z.a.a {
  public final SyraRelStudentsActivity.Companion module;
  public final z.a.a<SyraRelStudentsActivity> activityProvider;

  public ClassStudentsIdFactory(SyraRelStudentsActivity.Companion module, z.a.a<SyraRelStudentsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    SyraRelStudentsActivity.Companion module = this.module;
    Activity activity = (SyraRelStudentsActivity) activityProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.e(activity, "activity");
    // getStringExtra gives null if "extra_class_id" was never put. The key has to match the
    // launching side.
    String stringExtra = activity.getIntent().getStringExtra("extra_class_id");
    Intrinsics.c(stringExtra);
    return stringExtra;
  }
}
