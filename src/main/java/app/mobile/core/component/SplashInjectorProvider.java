package app.mobile.core.component;

/**
 * Returns a new SplashInjector bound to the held component on every call.
 */
public class SplashInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public SplashInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SplashInjector();
    }
}
