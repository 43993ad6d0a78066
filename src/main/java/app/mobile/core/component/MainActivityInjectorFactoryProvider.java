package app.mobile.core.component;

/**
 * Returns a new MainActivityInjectorFactory bound to the held component on every call.
 */
public class MainActivityInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public MainActivityInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MainActivityInjectorFactory();
    }
}
