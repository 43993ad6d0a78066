/*
 * Creates a new ForegroundNotifier on every get(); the nested Holder supplies one shared instance
 * of this dependency-free factory.
 */
package app.network;

import com.qualarel.zumbaanywhere.utils.ForegroundNotifier;

import javax.inject.Provider;

public final class ForegroundNotifierFactory implements Provider {
  @Override
  public Object get() {
    return new ForegroundNotifier();
  }

  public static final class Holder {
    public static final ForegroundNotifierFactory INSTANCE = new ForegroundNotifierFactory();
  }
}
