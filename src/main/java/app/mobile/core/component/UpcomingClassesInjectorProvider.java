package app.mobile.core.component;

/**
 * Returns a new UpcomingClassesInjector bound to the held component on every call.
 */
public class UpcomingClassesInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public UpcomingClassesInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UpcomingClassesInjector();
    }
}
