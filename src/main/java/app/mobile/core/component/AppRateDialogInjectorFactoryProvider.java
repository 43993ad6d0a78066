package app.mobile.core.component;

/**
 * Each get() returns a fresh AppRateDialogInjectorFactory bound to the held AppRateFlowSubcomponent.
 */
public class AppRateDialogInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.AppRateFlowSubcomponent component;

    public AppRateDialogInjectorFactoryProvider(DaggerAppComponent.AppRateFlowSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AppRateDialogInjectorFactory();
    }
}
