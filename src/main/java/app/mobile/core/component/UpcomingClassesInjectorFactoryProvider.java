package app.mobile.core.component;

/**
 * Each call yields a new UpcomingClassesInjectorFactory bound to this HomeSubcomponent; result is typed Object.
 */
public class UpcomingClassesInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent component;

    public UpcomingClassesInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UpcomingClassesInjectorFactory();
    }
}
