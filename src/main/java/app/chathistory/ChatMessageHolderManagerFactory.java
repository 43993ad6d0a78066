/*
 * Returns a new ChatMessageAdapter on every get() call and needs no dependencies.
 */
package app.chathistory;

import javax.inject.Provider;

public final class ChatMessageHolderManagerFactory implements Provider {
  @Override
  public Object get() {
    return new ChatMessageAdapter();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final ChatMessageHolderManagerFactory INSTANCE = new ChatMessageHolderManagerFactory();
  }
}
