/*
 * Returns a new EmptyChatAdapter on every get() call and needs no dependencies.
 */
package app.chathistory;

import javax.inject.Provider;

public final class ChatEmptyHolderFactory implements Provider {
  @Override
  public Object get() {
    return new EmptyChatAdapter();
  }

  /**
   * Holds one shared factory, created when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final ChatEmptyHolderFactory INSTANCE = new ChatEmptyHolderFactory();
  }
}
