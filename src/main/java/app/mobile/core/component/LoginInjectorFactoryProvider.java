package app.mobile.core.component;

/**
 * Returns a new LoginInjectorFactory bound to the held component on every call.
 */
public class LoginInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public LoginInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LoginInjectorFactory();
    }
}
