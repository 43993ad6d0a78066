package app.mobile.core.component;

/**
 * Returns a new ProfileSubcomponent bound to the held component on every call.
 */
public class ProfileSubcomponentProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public ProfileSubcomponentProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ProfileSubcomponent();
    }
}
