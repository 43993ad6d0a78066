package app.mobile.core.component;

/**
 * Each get() returns a fresh AddedToScheduleInjectorFactory bound to the held CreateClassWebViewInjector.
 */
public class AddedToScheduleInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector component;

    public AddedToScheduleInjectorFactoryProvider(DaggerAppComponent.CreateClassWebViewInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AddedToScheduleInjectorFactory();
    }
}
