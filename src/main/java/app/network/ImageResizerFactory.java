/*
 * Makes a new ImageResizer on each get() using the Context its provider returns at call time.
 */
package app.network;

import android.content.Context;

import javax.inject.Provider;

public final class ImageResizerFactory implements Provider {
  public final Provider<Context> contextProvider;

  public ImageResizerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    return new ImageResizer(context);
  }
}
