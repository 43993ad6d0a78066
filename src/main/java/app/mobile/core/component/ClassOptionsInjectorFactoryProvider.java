package app.mobile.core.component;

/**
 * Each get() returns a fresh ClassOptionsInjectorFactory bound to the held MainActivityInjector.
 */
public class ClassOptionsInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector component;

    public ClassOptionsInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ClassOptionsInjectorFactory();
    }
}
