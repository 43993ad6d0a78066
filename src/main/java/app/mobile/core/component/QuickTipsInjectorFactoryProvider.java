package app.mobile.core.component;

/**
 * Returns a new QuickTipsInjectorFactory bound to the held component on every call.
 */
public class QuickTipsInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public QuickTipsInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new QuickTipsInjectorFactory();
    }
}
