/*
 * Supplies a new UploadSpeedTester on each get() call, while Holder keeps one shared factory
 * instance for every caller.
 */
package app.livestream;

import javax.inject.Provider;

public final class UploadSpeedTesterFactory implements Provider<UploadSpeedTester> {
  @Override
  public UploadSpeedTester get() {
    return new UploadSpeedTester();
  }

  // Holds the shared instance of this factory.
  public static final class Holder {
    public static final UploadSpeedTesterFactory INSTANCE = new UploadSpeedTesterFactory();
  }
}
