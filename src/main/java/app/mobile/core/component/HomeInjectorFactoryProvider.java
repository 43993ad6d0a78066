package app.mobile.core.component;

/**
 * Each get() returns a fresh HomeInjectorFactory bound to the held MainActivityInjector.
 */
public class HomeInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public HomeInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new HomeInjectorFactory();
    }
}
