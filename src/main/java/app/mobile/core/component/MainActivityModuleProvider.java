package app.mobile.core.component;

/**
 * Each get() returns a fresh Module bound to the held MainActivityInjector.
 */
public class MainActivityModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public MainActivityModuleProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
