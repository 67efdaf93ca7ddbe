/*
 * Builds one transformer type that can be composed into both Observable and Completable chains,
 * setting where work is subscribed and, when given, where results are observed. Every public
 * factory except ioThread returns the io-to-main transformer whatever its name, each call making a
 * new instance. ioThread sets no observe scheduler, so results stay on the io thread.
 */
package com.belrebex.component.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：在 io 线程订阅，在主线程接收结果。返回的对象可用于 Observable 和 Completable。
 */
public class RxSchedulers {

    public static <T> SchedulerTransformer<T> mainThread() {
        return ioToMain();
    }

    public static <T> SchedulerTransformer<T> applySchedulers() {
        return ioToMain();
    }

    public static <T> SchedulerTransformer<T> ioToMain() {
        // The type parameter is only inferred, which lets this one factory back the methods below
        // that return ObservableTransformer or CompletableTransformer.
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> io_main() {
        return ioToMain();
    }

    public static <T> SchedulerTransformer<T> ioMain() {
        return ioToMain();
    }

    public static <T> SchedulerTransformer<T> applyIoToMain() {
        return ioToMain();
    }

    public static <T> SchedulerTransformer<T> io() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> observableTransformer() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> observableTransformerWithoutCache() {
        return ioToMain();
    }

    public static CompletableTransformer completableTransformer() {
        return ioToMain();
    }

    public static CompletableTransformer completableTransformerDefault() {
        return ioToMain();
    }

    /**
     * 只在 io 线程订阅，结果也留在 io 线程
     */
    public static <T> SchedulerTransformer<T> ioThread() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }

    /**
     * Implements both transformer interfaces, so compose() accepts it on Observable and on
     * Completable; the two apply overloads are chosen by argument type.
     */
    public static class SchedulerTransformer<T> implements ObservableTransformer<T, T>,
            CompletableTransformer {

        private final Scheduler subscribeOn;
        private final Scheduler observeOn;

        SchedulerTransformer(Scheduler subscribeOn, Scheduler observeOn) {
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn decides where the upstream work, such as a network call, runs.
            Observable<T> o = upstream.subscribeOn(subscribeOn);
            // An error never overtakes the items before it (a cached list, then a failed load).
            return observeOn == null ? o : o.observeOn(observeOn, true);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            Completable o = upstream.subscribeOn(subscribeOn);
            // A Completable emits no items, so there is nothing for an error to overtake; a null
            // observeOn keeps the result on the io thread.
            return observeOn == null ? o : o.observeOn(observeOn);
        }
    }
}
