package app.mobile.core.component;

/**
 * Returns a new CreateClassWebViewInjectorFactory bound to the held component on every call.
 */
public class CreateClassWebViewInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public CreateClassWebViewInjectorFactoryProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CreateClassWebViewInjectorFactory();
    }
}
