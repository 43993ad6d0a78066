package app.mobile.core.component;

/**
 * Returns a new PastClassStudentsInjector bound to the held component on every call.
 */
public class PastClassStudentsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public PastClassStudentsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PastClassStudentsInjector();
    }
}
