package app.mobile.core.component;

/**
 * Returns a new ActivityInjector bound to the held component on every call.
 */
public class ActivityInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ActivityInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ActivityInjector();
    }
}
