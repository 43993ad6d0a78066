/*
 * Dependency provider that pairs a class-status source with a list of strings to form
 * urgent-message parameters; both providers are resolved inside get(), never in the constructor.
 */
package app.di.config;

import app.livestream.classstatus.ClassStatusSource;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds a new UrgentMessageParams on each call from a ClassStatusSource and the supplied list of
 * strings.
 */
public final class UrgentMessageParamsFactory implements Provider {
  public final Provider<ClassStatusSource> classStatusSourceProvider;

  public final Provider<List<String>> supportedLanguagesProvider;

  public UrgentMessageParamsFactory(Provider<ClassStatusSource> classStatusSourceProvider,
      Provider<List<String>> supportedLanguagesProvider) {
    this.classStatusSourceProvider = classStatusSourceProvider;
    this.supportedLanguagesProvider = supportedLanguagesProvider;
  }

  @Override
  public Object get() {
    ClassStatusSource classStatusSource = classStatusSourceProvider.get();
    // The list is passed on as its provider returns it; nothing here checks its contents, so an
    // empty list goes through unchanged.
    List<String> supportedLanguages = supportedLanguagesProvider.get();
    return new UrgentMessageParams(classStatusSource, supportedLanguages);
  }
}
