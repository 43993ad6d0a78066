package app.mobile.core.component;

/**
 * Each call yields a new PastClassOptionsInjectorFactory bound to this PastClassesSubcomponent under HomeSubcomponent; result
 * typed Object.
 */
public class PastClassOptionsInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent.PastClassesSubcomponent component;

    public PastClassOptionsInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent.PastClassesSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PastClassOptionsInjectorFactory();
    }
}
