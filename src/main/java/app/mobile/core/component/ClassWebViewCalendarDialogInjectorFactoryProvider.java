/*
 * Registered by WebViewSubcomponent's constructor under AddToCalendarDialog.class, replacing the
 * activity-level entry it copied; the Object it returns counts as an AndroidInjector.Factory only
 * once DaggerAppComponent's injectorFactory re-types the provider.
 */
package app.mobile.core.component;

/**
 * Each call yields a new AddToCalendarDialogInjectorFactory bound to this WebViewSubcomponent under
 * CreateClassWebViewInjector.
 */
public class ClassWebViewCalendarDialogInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.CreateClassWebViewInjector.WebViewSubcomponent component;

    public ClassWebViewCalendarDialogInjectorFactoryProvider(DaggerAppComponent.CreateClassWebViewInjector.WebViewSubcomponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AddToCalendarDialogInjectorFactory();
    }
}
