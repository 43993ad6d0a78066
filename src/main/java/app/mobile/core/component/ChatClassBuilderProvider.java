package app.mobile.core.component;

/**
 * Each call yields a new Builder bound to this ClassSubcomponent under ChatSubcomponent; result
 * typed Object.
 */
public class ChatClassBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ChatSubcomponent.ClassSubcomponent component;

    public ChatClassBuilderProvider(DaggerAppComponent.MainActivityInjector.ChatSubcomponent.ClassSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
