package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this PastClassesSubcomponent under HomeSubcomponent; result
 * typed Object.
 */
public class PastClassesBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.HomeSubcomponent.PastClassesSubcomponent component;

    public PastClassesBuilderProvider(DaggerAppComponent.MainActivityInjector.HomeSubcomponent.PastClassesSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
