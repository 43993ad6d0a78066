package app.caldarel.factory;

/**
 * Keeps no state, so one shared INSTANCE suffices, but each get() builds a new ChatMessageAdapter.
 */
public final class CaldaRelHolderManagerFactory implements z.a.a {
  @Override
  public Object get() {
    return new ChatMessageAdapter();
  }

  public static final class InstanceHolder {
    public static final CaldaRelHolderManagerFactory INSTANCE = new CaldaRelHolderManagerFactory();
  }
}
