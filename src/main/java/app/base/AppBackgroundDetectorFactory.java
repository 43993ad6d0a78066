/*
 * Creates a new AppBackgroundDetector on each get() call; the nested Holder keeps one shared
 * instance of this factory, which takes no dependencies.
 */
package app.base;

import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector;

import javax.inject.Provider;

public final class AppBackgroundDetectorFactory implements Provider {
  @Override
  public Object get() {
    return new AppBackgroundDetector();
  }

  public static final class Holder {
    public static final AppBackgroundDetectorFactory INSTANCE = new AppBackgroundDetectorFactory();
  }
}
