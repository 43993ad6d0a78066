package app.mobile.core.component;

/**
 * Returns a new MaintenanceInjector bound to the held component on every call.
 */
public class MaintenanceInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public MaintenanceInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new MaintenanceInjector();
    }
}
