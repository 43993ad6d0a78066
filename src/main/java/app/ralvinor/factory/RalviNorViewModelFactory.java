package app.ralvinor.factory;

import app.calendar.remote.ClassDetailsRepository;

/**
 * Only the id and the repository are needed; unlike the other class view models, no ui state is
 * injected.
 */
public final class RalviNorViewModelFactory implements z.a.a {
  public final z.a.a<String> idProvider;
  public final z.a.a<ClassDetailsRepository> repositoryProvider;

  public RalviNorViewModelFactory(z.a.a<String> idProvider, z.a.a<ClassDetailsRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    return new RalviNorViewModel(id, repository);
  }
}
