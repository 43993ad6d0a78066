package app.mobile.core.component;

/**
 * Returns a new MessagingServiceInjector bound to the held component on every call.
 */
public class MessagingServiceInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public MessagingServiceInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MessagingServiceInjector();
    }
}
