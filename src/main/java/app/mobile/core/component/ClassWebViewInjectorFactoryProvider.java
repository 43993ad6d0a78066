package app.mobile.core.component;

/**
 * Each get() returns a fresh ClassWebViewInjectorFactory bound to the held CreateClassWebViewInjector.
 */
public class ClassWebViewInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector component;

    public ClassWebViewInjectorFactoryProvider(DaggerAppComponent.CreateClassWebViewInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassWebViewInjectorFactory();
    }
}
