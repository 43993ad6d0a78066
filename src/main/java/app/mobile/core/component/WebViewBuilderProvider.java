package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this WebViewSubcomponent under
 * CreateClassWebViewInjector.
 */
public class WebViewBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector.WebViewSubcomponent component;

    public WebViewBuilderProvider(DaggerAppComponent.CreateClassWebViewInjector.WebViewSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
