/*
 * Returns a new String PublishSubject on each get(); the nested Holder keeps one reusable factory,
 * which needs no dependencies.
 */
package app.createclass.webview;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class PublishSubjectFactory implements Provider {

  @Override
  public Object get() {
    return PublishSubject.<String>create();
  }

  public static final class Holder {
    public static final PublishSubjectFactory INSTANCE = new PublishSubjectFactory();
  }
}
