package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this UpcomingClassesSubcomponent, nested under
 * HomeSubcomponent; result is typed Object.
 */
public class UpcomingClassesBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent.UpcomingClassesSubcomponent component;

    public UpcomingClassesBuilderProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent.UpcomingClassesSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
