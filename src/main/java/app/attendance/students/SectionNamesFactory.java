/*
 * Produces the AttendanceLabels pair for the attendance screen by reading two string resources
 * through an injected Context. Each get() reads them again, so the labels follow the resources of
 * whichever Context the provider returns at that moment.
 */
package app.attendance.students;

import android.content.Context;

import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;
import com.meldetor.zinrecord.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class SectionNamesFactory implements Provider {
  public final SyraRelStudentsActivity.Companion module;
  public final Provider<Context> contextProvider;

  public SectionNamesFactory(SyraRelStudentsActivity.Companion module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(context, "context");
    // The attended label is read first and passed as the first constructor argument; the
    // registered label is passed second.
    String attendedText = context.getString(R.string.class_students_section_name_attended);
    // This throws if getString yields null; the quoted text serves only as the exception message.
    Intrinsics.checkNotNullExpressionValue(attendedText, "context.getString(R.stri\u2026ts_section_name_attended)");
    String registeredText = context.getString(R.string.class_students_section_name_registered);
    Intrinsics.checkNotNullExpressionValue(registeredText, "context.getString(R.stri\u2026_section_name_registered)");
    return new ClassAttendanceViewModel.AttendanceLabels(attendedText, registeredText);
  }
}
