package app.mobile.core.component;

/**
 * Returns a new ChatHistoryInjector bound to the held component on every call.
 */
public class ChatHistoryInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ChatHistoryInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatHistoryInjector();
    }
}
