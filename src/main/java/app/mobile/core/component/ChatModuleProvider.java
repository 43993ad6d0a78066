package app.mobile.core.component;

/**
 * Each call yields a new Module bound to this ChatSubcomponent; result is typed Object.
 */
public class ChatModuleProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ChatSubcomponent component;

    public ChatModuleProvider(DaggerAppComponent.MainActivityInjector.ChatSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Module();
    }
}
