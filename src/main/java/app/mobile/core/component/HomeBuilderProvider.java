package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this HomeSubcomponent; result is typed Object.
 */
public class HomeBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent component;

    public HomeBuilderProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
