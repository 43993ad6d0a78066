/*
 * Wires a ChatHistoryViewModel from a class id, a ClassDetailsRepository and a ChatNode, all
 * fetched from providers when get() runs.
 */
package app.chathistory;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

import javax.inject.Provider;

/**
 * Builds a new ChatHistoryViewModel on every get(). Nothing is cached or null-checked here, so
 * provider results pass straight through.
 */
public final class ChatHistoryViewModelFactory implements Provider {
  /**
   * Supplies the class id that the view model passes to the repository's forClass.
   */
  public final Provider<String> idProvider;
  public final Provider<ClassDetailsRepository> classRepositoryProvider;
  public final Provider<ChatNode> chatNodeProvider;

  public ChatHistoryViewModelFactory(Provider<String> idProvider, Provider<ClassDetailsRepository> classRepositoryProvider, Provider<ChatNode> chatNodeProvider) {
    this.idProvider = idProvider;
    this.classRepositoryProvider = classRepositoryProvider;
    this.chatNodeProvider = chatNodeProvider;
  }

  /**
   * Resolves id, repository and chat node in that order and passes them positionally; the result
   * is typed Object, so callers cast.
   */
  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = classRepositoryProvider.get();
    ChatNode chatNode = chatNodeProvider.get();
    return new ChatHistoryViewModel(id, repository, chatNode);
  }
}
