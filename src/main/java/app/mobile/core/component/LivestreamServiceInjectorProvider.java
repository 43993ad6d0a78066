package app.mobile.core.component;

/**
 * Returns a new LivestreamServiceInjector bound to the held component on every call.
 */
public class LivestreamServiceInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public LivestreamServiceInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LivestreamServiceInjector();
    }
}
