package app.mobile.core.component;

/**
 * Each get() returns a fresh QualityBottomSheetInjectorFactory bound to the held LivestreamActivityInjector.
 */
public class QualityBottomSheetInjectorFactoryProvider implements javax.inject.Provider<Object> {
    public final DaggerAppComponent.LivestreamActivityInjector component;

    public QualityBottomSheetInjectorFactoryProvider(DaggerAppComponent.LivestreamActivityInjector component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new QualityBottomSheetInjectorFactory();
    }
}
