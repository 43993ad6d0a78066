/*
 * Creates a new StreamPreferences bound to the Context from the provider on each get(); the
 * provider's binding decides which Context arrives.
 */
package app.data.prefs;

import android.content.Context;

import javax.inject.Provider;

public final class StreamPreferencesFactory implements Provider {
  public final Provider<Context> contextProvider;

  public StreamPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    return new StreamPreferences(context);
  }
}
