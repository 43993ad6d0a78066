/*
 * Returns a fresh TipInjectorFactory on each get() call, bound to a QuickTipsInjector rather than
 * to the DaggerAppComponent itself.
 */
package app.mobile.core.component;

public class TipInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.QuickTipsInjector component;

    public TipInjectorFactoryProvider(DaggerAppComponent.QuickTipsInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Qualified creation ties the factory to this QuickTipsInjector; a null one throws
        // NullPointerException.
        return component.new TipInjectorFactory();
    }
}
