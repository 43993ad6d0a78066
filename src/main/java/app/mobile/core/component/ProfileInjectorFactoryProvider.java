package app.mobile.core.component;

/**
 * Returns a new ProfileInjectorFactory bound to the held component on every call.
 */
public class ProfileInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ProfileInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ProfileInjectorFactory();
    }
}
