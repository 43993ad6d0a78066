package app.di.config;

import app.livestream.classstatus.ClassStatusSource;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds a new UrgentMessageParams on each call from a ClassStatusSource and the supplied list of
 * strings.
 */
public final class ConfigFactory implements Provider {
  public final Provider<ClassStatusSource> stateProvider;

  public final Provider<List<String>> listProvider;

  public ConfigFactory(Provider<ClassStatusSource> stateProvider,
      Provider<List<String>> listProvider) {
    this.stateProvider = stateProvider;
    this.listProvider = listProvider;
  }

  @Override
  public Object get() {
    ClassStatusSource api = stateProvider.get();
    List<String> messages = listProvider.get();
    return new UrgentMessageParams(api, messages);
  }
}
