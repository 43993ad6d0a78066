/*
 * Returns a fresh MembershipAlertInjectorFactory on each get() call, bound to a LoginInjector
 * rather than to the DaggerAppComponent itself.
 */
package app.mobile.core.component;

public class MembershipAlertInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.LoginInjector component;

    public MembershipAlertInjectorFactoryProvider(DaggerAppComponent.LoginInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Qualified creation ties the factory to this LoginInjector; a null one throws
        // NullPointerException.
        return component.new MembershipAlertInjectorFactory();
    }
}
