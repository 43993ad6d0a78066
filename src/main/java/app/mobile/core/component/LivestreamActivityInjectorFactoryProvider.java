package app.mobile.core.component;

/**
 * Returns a new LivestreamActivityInjectorFactory bound to the held component on every call.
 */
public class LivestreamActivityInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public LivestreamActivityInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LivestreamActivityInjectorFactory();
    }
}
