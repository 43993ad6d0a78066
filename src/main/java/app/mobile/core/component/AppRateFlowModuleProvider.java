package app.mobile.core.component;

/**
 * Each get() returns a fresh Module bound to the held AppRateFlowSubcomponent.
 */
public class AppRateFlowModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.AppRateFlowSubcomponent component;

    public AppRateFlowModuleProvider(DaggerAppComponent.AppRateFlowSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
