package app.mobile.core.component;

/**
 * Each get() returns a fresh UrgentMessageInjectorFactory bound to the held MainActivityInjector.
 */
public class UrgentMessageInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public UrgentMessageInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UrgentMessageInjectorFactory();
    }
}
