/*
 * Turns the activity supplied by its provider into a non-null String id for the students screen,
 * and fails when the launching intent lacks one.
 */
package app.attendance.students;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

/**
 * Reads the class id from the intent that started SyraRelStudentsActivity.
 */
public final class ClassStudentsIdFactory implements Provider {
  public final SyraRelStudentsActivity.Companion module;
  public final Provider<SyraRelStudentsActivity> activityProvider;

  public ClassStudentsIdFactory(SyraRelStudentsActivity.Companion module, Provider<SyraRelStudentsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    Activity activity = activityProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(activity, "activity");
    // getStringExtra returns null when the intent has no "extra_class_id" entry.
    String stringExtra = activity.getIntent().getStringExtra("extra_class_id");
    // A missing extra throws at this point, so whatever consumes this id never receives null.
    Intrinsics.checkNotNull(stringExtra);
    return stringExtra;
  }
}
