package app.mobile.core.component;

/**
 * Each get() returns a fresh Builder bound to the held LivestreamActivityInjector.
 */
public class LivestreamActivityBuilderProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.LivestreamActivityInjector component;

    public LivestreamActivityBuilderProvider(DaggerAppComponent.LivestreamActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new Builder();
    }
}
