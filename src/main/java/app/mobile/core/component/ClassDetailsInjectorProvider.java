package app.mobile.core.component;

/**
 * Returns a new ClassDetailsInjector bound to the held component on every call.
 */
public class ClassDetailsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ClassDetailsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassDetailsInjector();
    }
}
