/*
 * Returns a fresh GettingStartedInjector, an inner instance bound to the held DaggerAppComponent,
 * on each get() call.
 */
package app.mobile.core.component;

public class GettingStartedInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public GettingStartedInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A null component makes this qualified creation throw NullPointerException.
        return component.new GettingStartedInjector();
    }
}
