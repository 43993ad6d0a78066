/*
 * Supplies the chat screen's class id as a non-null String, taken from the intent of the activity
 * returned by its provider.
 */
package app.chathistory;

import android.app.Activity;

import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

/**
 * Reads the class id from the intent that started CaldaRelActivity.
 */
public final class ChatHistoryIdFactory implements Provider {
  public final CaldaRelActivity.Holder module;
  public final Provider<CaldaRelActivity> activityProvider;

  public ChatHistoryIdFactory(CaldaRelActivity.Holder module, Provider<CaldaRelActivity> activityProvider) {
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
    // A missing extra throws here instead of passing a null id on to consumers.
    Intrinsics.checkNotNull(stringExtra);
    return stringExtra;
  }
}
