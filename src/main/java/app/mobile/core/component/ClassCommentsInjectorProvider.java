package app.mobile.core.component;

/**
 * Returns a new ClassCommentsInjector bound to the held component on every call.
 */
public class ClassCommentsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ClassCommentsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassCommentsInjector();
    }
}
