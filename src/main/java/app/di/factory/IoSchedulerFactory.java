/*
 * Supplies RxJava's shared io scheduler, whose thread pool grows as needed for blocking network
 * and disk work.
 */
package app.di.factory;

import javax.inject.Provider;

import io.reactivex.schedulers.Schedulers;

public final class IoSchedulerFactory implements Provider {
    public final SchedulersModule schedulersModule;

    public IoSchedulerFactory(SchedulersModule schedulersModule) {
        this.schedulersModule = schedulersModule;
    }

    @Override
    public Object get() {
        return Schedulers.io();
    }
}
