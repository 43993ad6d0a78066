package app.mobile.core.component;

/**
 * Each get() returns a fresh RateFeedbackInjectorFactory bound to the held AppRateFlowSubcomponent.
 */
public class RateFeedbackInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.AppRateFlowSubcomponent component;

    public RateFeedbackInjectorFactoryProvider(DaggerAppComponent.AppRateFlowSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RateFeedbackInjectorFactory();
    }
}
