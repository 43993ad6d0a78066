package app.mobile.core.component;

/**
 * Returns a new CaldaRelInjector bound to the held component on every call.
 */
public class CaldaRelInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public CaldaRelInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CaldaRelInjector();
    }
}
