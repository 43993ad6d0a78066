package app.caldarel.factory;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

/**
 * Builds a new ClassDetailsViewModel on every get(). Nothing is cached or null-checked here, so
 * provider results pass straight through.
 */
public final class CaldaRelViewModelFactory implements z.a.a {
  public final z.a.a<String> idProvider;
  public final z.a.a<ClassDetailsRepository> classRepositoryProvider;
  public final z.a.a<ChatNode> uiStateProvider;

  public CaldaRelViewModelFactory(z.a.a<String> idProvider, z.a.a<ClassDetailsRepository> classRepositoryProvider, z.a.a<ChatNode> uiStateProvider) {
    this.idProvider = idProvider;
    this.classRepositoryProvider = classRepositoryProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = classRepositoryProvider.get();
    ChatNode uiState = uiStateProvider.get();
    return new ClassDetailsViewModel(id, repository, uiState);
  }
}
