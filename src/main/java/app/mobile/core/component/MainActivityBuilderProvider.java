package app.mobile.core.component;

/**
 * Each get() returns a fresh Builder bound to the held MainActivityInjector.
 */
public class MainActivityBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public MainActivityBuilderProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
