package app.classdetail.students;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity;

import java.util.Objects;

import app.collect.Intrinsics;

/**
 * Reads the class id from the intent that started UpcomingClassStudentsActivity.
 */
public final class UpcomingClassStudentsIdFactory implements z.a.a {
  public final UpcomingClassStudentsActivity.Companion module;
  public final z.a.a<UpcomingClassStudentsActivity> activityProvider;

  public UpcomingClassStudentsIdFactory(UpcomingClassStudentsActivity.Companion module, z.a.a<UpcomingClassStudentsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    UpcomingClassStudentsActivity.Companion module = this.module;
    Activity activity = (UpcomingClassStudentsActivity) activityProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.e(activity, "activity");
    // getStringExtra yields null if the intent lacks "extra_class_id". The key must be identical
    // to the one used when launching.
    String stringExtra = activity.getIntent().getStringExtra("extra_class_id");
    Intrinsics.c(stringExtra);
    return stringExtra;
  }
}
