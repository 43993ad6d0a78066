package app.mobile.core.component;

/**
 * Returns a new ClassesInjector bound to the held component on every call.
 */
public class ClassesInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ClassesInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassesInjector();
    }
}
