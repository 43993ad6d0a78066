package app.mobile.core.component;

/**
 * Returns a new SettingsInjector bound to the held component on every call.
 */
public class SettingsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public SettingsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new SettingsInjector();
    }
}
