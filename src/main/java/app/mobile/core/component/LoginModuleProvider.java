package app.mobile.core.component;

/**
 * Each call yields a new Module tied to this LoginInjector; callers cast from Object.
 */
public class LoginModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.LoginInjector component;

    public LoginModuleProvider(DaggerAppComponent.LoginInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
