package app.mobile.core.component;

/**
 * Returns a new StudentsInjector bound to the held component on every call.
 */
public class StudentsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public StudentsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new StudentsInjector();
    }
}
