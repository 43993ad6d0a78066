/*
 * Supplies the upcoming-class students screen's class id as a non-null String, read from the
 * intent of the activity returned by its provider.
 */
package app.classdetail.students;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class UpcomingClassStudentsIdFactory implements Provider {
  public final UpcomingClassStudentsActivity.Companion module;
  public final Provider<UpcomingClassStudentsActivity> activityProvider;

  public UpcomingClassStudentsIdFactory(UpcomingClassStudentsActivity.Companion module, Provider<UpcomingClassStudentsActivity> activityProvider) {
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
    // A missing extra throws here, so consumers never receive a null id.
    Intrinsics.checkNotNull(stringExtra);
    return stringExtra;
  }
}
