package app.comments;

import app.calendar.remote.ClassDetailsRepository;

import javax.inject.Provider;

/**
 * Only the id and the repository are needed; unlike the other class view models, no chat node is
 * injected.
 */
public final class ClassCommentsViewModelFactory implements Provider {
  public final Provider<String> idProvider;
  public final Provider<ClassDetailsRepository> repositoryProvider;

  public ClassCommentsViewModelFactory(Provider<String> idProvider, Provider<ClassDetailsRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    return new ClassCommentsViewModel(id, repository);
  }
}
