package app.mobile.core.component;

/**
 * Each call yields a new FacebookErrorInjectorFactory tied to this LoginInjector; callers cast from Object.
 */
public class FacebookErrorInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.LoginInjector component;

    public FacebookErrorInjectorFactoryProvider(DaggerAppComponent.LoginInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FacebookErrorInjectorFactory();
    }
}
