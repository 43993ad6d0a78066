/*
 * Exposes the provider's PublishSubject through share(), so subscribers see only ids emitted after
 * they subscribe. Concurrent subscribers share one upstream subscription, and each get() returns a
 * new shared Observable.
 */
package app.createclass.webview;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ClassIdSubjectFactory implements Provider {
  public final Provider<PublishSubject<String>> classIdSubjectProvider;

  public ClassIdSubjectFactory(Provider<PublishSubject<String>> classIdSubjectProvider) {
    this.classIdSubjectProvider = classIdSubjectProvider;
  }

  @Override
  public Object get() {
    PublishSubject<String> classIdSubject = classIdSubjectProvider.get();
    return classIdSubject.share();
  }
}
