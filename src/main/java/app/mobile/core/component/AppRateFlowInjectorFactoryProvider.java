package app.mobile.core.component;

/**
 * Returns a new AppRateFlowInjectorFactory bound to the held component on every call.
 */
public class AppRateFlowInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public AppRateFlowInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AppRateFlowInjectorFactory();
    }
}
