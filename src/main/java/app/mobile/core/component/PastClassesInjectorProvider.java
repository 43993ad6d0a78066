package app.mobile.core.component;

/**
 * Returns a new PastClassesInjector bound to the held component on every call.
 */
public class PastClassesInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public PastClassesInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PastClassesInjector();
    }
}
