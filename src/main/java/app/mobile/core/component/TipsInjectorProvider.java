package app.mobile.core.component;

/**
 * Returns a new TipsInjector bound to the held component on every call.
 */
public class TipsInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public TipsInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new TipsInjector();
    }
}
