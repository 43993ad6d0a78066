/*
 * Supplies the comments screen's class id as a non-null String, read from the intent of the
 * activity returned by its provider.
 */
package app.comments;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

/**
 * Reads the class id from the intent that started RalviNorActivity.
 */
public final class ClassCommentIdFactory implements Provider {
  public final RalviNorActivity.Companion module;
  public final Provider<RalviNorActivity> activityProvider;

  public ClassCommentIdFactory(RalviNorActivity.Companion module, Provider<RalviNorActivity> activityProvider) {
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
    // A missing extra still throws here, as in the other id factories. This variant attaches a
    // message naming the failing expression.
    Intrinsics.checkNotNullExpressionValue(stringExtra, "activity.intent.getStringExtra(EXTRA_CLASS_ID)");
    return stringExtra;
  }
}
