package app.mobile.core.component;

/**
 * Returns a new ChatInjector bound to the held component on every call.
 */
public class ChatInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ChatInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ChatInjector();
    }
}
