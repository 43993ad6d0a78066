// Stand-in for androidx.work.RxWorker (androidx.work:work-rxjava2, not served at a version that
// fits work-runtime 2.3.4): a ListenableWorker whose work is the Single from createWork(),
// subscribed on the worker's background executor; its result completes startWork's future, and
// onStopped (or a cancelled future) disposes it.
package androidx.work;

import android.content.Context;

import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
    private SingleFutureAdapter<Result> observer;

    public RxWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        observer = new SingleFutureAdapter<>();
        createWork()
                .subscribeOn(getBackgroundScheduler())
                .observeOn(Schedulers.from(getTaskExecutor().getBackgroundExecutor()))
                .subscribe(observer);
        return observer.future;
    }

    /** The scheduler createWork() is subscribed on: the worker's background executor. */
    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    public abstract Single<Result> createWork();

    @Override
    public void onStopped() {
        super.onStopped();
        SingleFutureAdapter<Result> current = observer;
        if (current != null) {
            current.dispose();
            observer = null;
        }
    }

    static class SingleFutureAdapter<T> implements SingleObserver<T>, Runnable {
        final SettableFuture<T> future = SettableFuture.create();
        private Disposable disposable;

        SingleFutureAdapter() {
            future.addListener(this, new SynchronousExecutor());
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onSuccess(T t) {
            future.set(t);
        }

        @Override
        public void onError(Throwable e) {
            future.setException(e);
        }

        @Override
        public void run() {
            if (future.isCancelled()) {
                dispose();
            }
        }

        void dispose() {
            Disposable current = disposable;
            if (current != null) {
                current.dispose();
            }
        }
    }
}
