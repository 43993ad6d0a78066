package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this ActivitySubcomponent, nested under
 * ChatSubcomponent; result is typed Object.
 */
public class ChatActivityBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ChatSubcomponent.ActivitySubcomponent component;

    public ChatActivityBuilderProvider(DaggerAppComponent.MainActivityInjector.ChatSubcomponent.ActivitySubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
