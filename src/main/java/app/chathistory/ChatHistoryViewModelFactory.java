package app.chathistory;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

import javax.inject.Provider;

/**
 * Builds a new ClassDetailsViewModel on every get(). Nothing is cached or null-checked here, so
 * provider results pass straight through.
 */
public final class ChatHistoryViewModelFactory implements Provider {
  public final Provider<String> idProvider;
  public final Provider<ClassDetailsRepository> classRepositoryProvider;
  public final Provider<ChatNode> uiStateProvider;

  public ChatHistoryViewModelFactory(Provider<String> idProvider, Provider<ClassDetailsRepository> classRepositoryProvider, Provider<ChatNode> uiStateProvider) {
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
