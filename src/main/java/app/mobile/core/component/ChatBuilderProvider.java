package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this ChatSubcomponent; result is typed Object.
 */
public class ChatBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ChatSubcomponent component;

    public ChatBuilderProvider(DaggerAppComponent.MainActivityInjector.ChatSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
