/*
 * Returns a fresh SettingsFeedbackInjectorFactory on each get() call, bound to a ProfileInjector
 * rather than to the DaggerAppComponent itself.
 */
package app.mobile.core.component;

public class SettingsFeedbackInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.ProfileInjector component;

    public SettingsFeedbackInjectorFactoryProvider(DaggerAppComponent.ProfileInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Qualified creation ties the factory to this ProfileInjector; a null one throws
        // NullPointerException.
        return component.new SettingsFeedbackInjectorFactory();
    }
}
