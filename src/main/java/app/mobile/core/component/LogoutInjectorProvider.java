/*
 * Returns a fresh LogoutInjector, an inner instance bound to the held DaggerAppComponent, on each
 * get() call.
 */
package app.mobile.core.component;

public class LogoutInjectorProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent component;

    public LogoutInjectorProvider(DaggerAppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // A null component makes this qualified creation throw NullPointerException.
        return component.new LogoutInjector();
    }
}
