package app.di.factory;

import androidx.work.DelegatingWorkerFactory;

import app.livestream.reminder.ReminderWorkerFactory;

import javax.inject.Provider;

/**
 * Returns a DelegatingWorkerFactory instead of the reminder factory itself, so more factories can
 * be added. Delegates are asked in order, and a null answer moves to the next.
 */
public final class WorkManagerConfigFactory implements Provider {
    public final app.di.factory.ContextModule contextModule;

    public final Provider<app.livestream.reminder.ReminderWorkerFactory> liveStreamRemindWorkerProvider;

    public WorkManagerConfigFactory(app.di.factory.ContextModule contextModule,
                                    Provider<app.livestream.reminder.ReminderWorkerFactory> liveStreamRemindWorkerProvider) {
        this.contextModule = contextModule;
        this.liveStreamRemindWorkerProvider = liveStreamRemindWorkerProvider;
    }

    @Override
    public Object get() {
        ReminderWorkerFactory liveStreamRemindWorkerFactory = liveStreamRemindWorkerProvider.get();
        DelegatingWorkerFactory workerFactory = new DelegatingWorkerFactory();
        workerFactory.addFactory(liveStreamRemindWorkerFactory);
        return workerFactory;
    }
}
