package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this ClassDetailsSubcomponent under
 * MainActivityInjector.
 */
public class ClassDetailsBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ClassDetailsSubcomponent component;

    public ClassDetailsBuilderProvider(DaggerAppComponent.MainActivityInjector.ClassDetailsSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
