package app.classdetail.students;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

/**
 * Builds a new ClassStudentsViewModel on every get(), with no caching and no null checks on
 * provider results.
 */
public final class UpcomingClassStudentsViewModelFactory implements z.a.a {
  public final z.a.a<String> idProvider;
  public final z.a.a<ClassDetailsRepository> repositoryProvider;
  public final z.a.a<ChatNode> uiStateProvider;

  public UpcomingClassStudentsViewModelFactory(z.a.a<String> idProvider, z.a.a<ClassDetailsRepository> repositoryProvider, z.a.a<ChatNode> uiStateProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
    this.uiStateProvider = uiStateProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    ChatNode uiState = uiStateProvider.get();
    return new ClassStudentsViewModel(id, repository, uiState);
  }
}
