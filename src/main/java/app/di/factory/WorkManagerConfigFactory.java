/*
 * Builds a DelegatingWorkerFactory with the injected ReminderWorkerFactory registered in it, for
 * WorkManager to use when it creates workers.
 */
package app.di.factory;

import androidx.work.DelegatingWorkerFactory;

import app.livestream.reminder.ReminderWorkerFactory;

import javax.inject.Provider;

public final class WorkManagerConfigFactory implements Provider {
    public final ContextModule contextModule;

    public final Provider<ReminderWorkerFactory> reminderWorkerFactoryProvider;

    public WorkManagerConfigFactory(ContextModule contextModule,
                                    Provider<ReminderWorkerFactory> reminderWorkerFactoryProvider) {
        this.contextModule = contextModule;
        this.reminderWorkerFactoryProvider = reminderWorkerFactoryProvider;
    }

    @Override
    public Object get() {
        ReminderWorkerFactory reminderWorkerFactory = reminderWorkerFactoryProvider.get();
        DelegatingWorkerFactory workerFactory = new DelegatingWorkerFactory();
        // DelegatingWorkerFactory asks its added factories in order and takes the first non-null
        // worker. ReminderWorkerFactory must therefore return null for worker classes it does not
        // handle, so that WorkManager falls back to its default creation.
        workerFactory.addFactory(reminderWorkerFactory);
        return workerFactory;
    }
}
