package app.mobile.core.component;

/**
 * Returns a new AppRateInjector bound to the held component on every call.
 */
public class AppRateInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public AppRateInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AppRateInjector();
    }
}
