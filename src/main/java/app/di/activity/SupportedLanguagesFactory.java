/*
 * Reads the supported_languages string array through the activity's resources on each get().
 */
package app.di.activity;

import java.util.Arrays;

import com.qualarel.zumbaanywhere.view.main.MainActivity;
import com.meldetor.zinrecord.R;

import javax.inject.Provider;

public final class SupportedLanguagesFactory implements Provider {
  public final Provider<MainActivity> activityProvider;

  public SupportedLanguagesFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    MainActivity activity = activityProvider.get();
    String[] stringArray = activity.getResources().getStringArray(R.array.supported_languages);
    // Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
    // UnsupportedOperationException; an empty resource array yields an empty list.
    return Arrays.asList(stringArray);
  }
}
