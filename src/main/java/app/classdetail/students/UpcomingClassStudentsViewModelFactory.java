/*
 * Builds a ClassStudentsViewModel from three injected providers: the class id, a
 * ClassDetailsRepository and a ChatNode. All three are requested again on every get() call.
 */
package app.classdetail.students;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

import javax.inject.Provider;

public final class UpcomingClassStudentsViewModelFactory implements Provider {
  public final Provider<String> idProvider;
  public final Provider<ClassDetailsRepository> repositoryProvider;
  public final Provider<ChatNode> chatNodeProvider;

  public UpcomingClassStudentsViewModelFactory(Provider<String> idProvider, Provider<ClassDetailsRepository> repositoryProvider, Provider<ChatNode> chatNodeProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
    this.chatNodeProvider = chatNodeProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    ChatNode chatNode = chatNodeProvider.get();
    // Arguments go in as id, repository, chat node. Unlike the attendance view model, no section
    // labels are passed.
    return new ClassStudentsViewModel(id, repository, chatNode);
  }
}
