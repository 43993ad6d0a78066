package app.mobile.core.component;

/**
 * Each get() returns a fresh Module bound to the held CreateClassWebViewInjector.
 */
public class CreateClassWebViewModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector component;

    public CreateClassWebViewModuleProvider(DaggerAppComponent.CreateClassWebViewInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
