package app.mobile.core.component;

/**
 * Returns a new UpcomingClassStudentsInjector bound to the held component on every call.
 */
public class UpcomingClassStudentsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public UpcomingClassStudentsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UpcomingClassStudentsInjector();
    }
}
