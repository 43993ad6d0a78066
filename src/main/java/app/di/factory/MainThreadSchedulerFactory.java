/*
 * Supplies the RxAndroid scheduler that runs work on the Android main thread, where UI updates
 * must happen after background work finishes.
 */
package app.di.factory;

import javax.inject.Provider;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThreadSchedulerFactory implements Provider {
    public final SchedulersModule schedulersModule;

    public MainThreadSchedulerFactory(SchedulersModule schedulersModule) {
        this.schedulersModule = schedulersModule;
    }

    @Override
    public Object get() {
        return AndroidSchedulers.mainThread();
    }
}
