package app.mobile.core.component;

/**
 * Each get() returns a fresh Builder bound to the held CreateClassWebViewInjector.
 */
public class CreateClassWebViewBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector component;

    public CreateClassWebViewBuilderProvider(DaggerAppComponent.CreateClassWebViewInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
