package app.mobile.core.component;

/**
 * Each get() returns a fresh Subcomponent bound to the held MainActivityInjector.
 */
public class MainActivitySubcomponentProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public MainActivitySubcomponentProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Subcomponent();
    }
}
