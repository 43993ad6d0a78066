package app.mobile.core.component;

/**
 * Each call yields a new ClassOptionsInjectorFactory bound to this UpcomingClassesSubcomponent, nested under
 * HomeSubcomponent; result is typed Object.
 */
public class UpcomingClassOptionsInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent.UpcomingClassesSubcomponent component;

    public UpcomingClassOptionsInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent.UpcomingClassesSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassOptionsInjectorFactory();
    }
}
