package app.mobile.core.component;

/**
 * Each get() returns a fresh Builder bound to the held AppRateFlowSubcomponent.
 */
public class AppRateFlowBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.AppRateFlowSubcomponent component;

    public AppRateFlowBuilderProvider(DaggerAppComponent.AppRateFlowSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
