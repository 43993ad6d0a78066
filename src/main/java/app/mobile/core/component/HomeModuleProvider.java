package app.mobile.core.component;

/**
 * Each call yields a new Module bound to this HomeSubcomponent; result is typed Object.
 */
public class HomeModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent component;

    public HomeModuleProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
