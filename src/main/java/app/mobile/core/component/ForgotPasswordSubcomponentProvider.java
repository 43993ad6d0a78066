package app.mobile.core.component;

/**
 * Returns a new ForgotPasswordSubcomponent bound to the held component on every call.
 */
public class ForgotPasswordSubcomponentProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ForgotPasswordSubcomponentProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ForgotPasswordSubcomponent();
    }
}
