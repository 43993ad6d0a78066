package app.mobile.core.component;

/**
 * Each call yields a new PastClassesInjectorFactory bound to this HomeSubcomponent; result is typed Object.
 */
public class PastClassesInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent component;

    public PastClassesInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PastClassesInjectorFactory();
    }
}
