/*
 * Registered by ClassDetailsSubcomponent's constructor under AddToCalendarDialog.class; the Object
 * it returns counts as an AndroidInjector.Factory only once DaggerAppComponent's injectorFactory
 * re-types the provider, so nothing here checks that type.
 */
package app.mobile.core.component;

/**
 * Each call yields a new AddToCalendarDialogInjectorFactory bound to this ClassDetailsSubcomponent under
 * MainActivityInjector.
 */
public class ClassOptionsCalendarDialogInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.MainActivityInjector.ClassDetailsSubcomponent component;

    public ClassOptionsCalendarDialogInjectorFactoryProvider(DaggerAppComponent.MainActivityInjector.ClassDetailsSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AddToCalendarDialogInjectorFactory();
    }
}
