package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this ChatSubcomponent; result is typed Object.
 */
public class ChatBuilderProvider implements z.a.a<Object> {
    public final DaggerAppComponent.MainActivityInjector.ChatSubcomponent component;

    public ChatBuilderProvider(DaggerAppComponent.MainActivityInjector.ChatSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
