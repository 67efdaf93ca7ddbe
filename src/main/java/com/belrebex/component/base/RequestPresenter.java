/*
 * Presenter that runs Observable or Completable requests for its view. Each request gets a
 * scheduler transformer and is added to the presenter's disposables, so detachView cancels it. A
 * request may show the view's loading indicator at start and hides it on events. Errors go first
 * to the optional errorHandler and reach the callback's onError only when it does not claim them.
 */
package com.belrebex.component.base;

import com.belrebex.component.util.RxSchedulers;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class RequestPresenter<V extends LoadingView> extends Presenter<V> {

    /**
     * Null by default, so every error reaches the callback; subclasses set it to turn on shared
     * handling.
     */
    protected ErrorHandler errorHandler;

    /**
     * Shows the loading indicator by default.
     */
    public <T> void subscribe(Observable<T> observable, ResultCallback<T> callback) {
        subscribe(observable, callback, true);
    }

    public <T> void subscribe(Observable<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribeInternal(observable, callback, RxSchedulers.observableTransformer(), showLoading, false);
    }

    public <T> void subscribeWithoutCache(Observable<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribeInternal(observable, callback, RxSchedulers.observableTransformerWithoutCache(), showLoading, false);
    }

    public void subscribe(Completable completable, ResultCallback<Void> callback, boolean showLoading) {
        subscribeInternal(completable, callback, RxSchedulers.completableTransformer(), showLoading, false);
    }

    public void subscribe(Completable completable, ResultCallback<Void> callback) {
        // Unlike the three-argument overload, this uses the default completable transformer.
        subscribeInternal(completable, callback, RxSchedulers.completableTransformerDefault(), true, false);
    }

    private <T> void subscribeInternal(Observable<T> observable, ResultCallback<T> callback,
                                       ObservableTransformer<T, T> transformer,
                                       boolean showLoading, boolean skipGlobalError) {
        // With no attached view nothing is subscribed and the callback is never called.
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showDefaultLoading();
        }

        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                // Loading is hidden on every item, so a stream with several items calls
                // hideLoading each time, and onComplete calls it once more.
                if (showLoading) {
                    getView().hideLoading();
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (showLoading) {
                    getView().hideLoading();
                }
                // Every public entry point here passes skipGlobalError as false, so errorHandler
                // is asked whenever it is set.
                if (!skipGlobalError && errorHandler != null && errorHandler.handleError(e)) {
                    return;
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (showLoading) {
                    getView().hideLoading();
                }
            }
        };

        // Adding the observer to disposables lets detachView dispose the request, so these
        // callbacks stop receiving events.
        disposables.add(observable.compose(transformer).subscribeWith(observer));
    }

    private void subscribeInternal(Completable completable, ResultCallback<Void> callback,
                                   CompletableTransformer transformer,
                                   boolean showLoading, boolean skipGlobalError) {
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showDefaultLoading();
        }

        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (showLoading) {
                    getView().hideLoading();
                }
                if (callback != null) {
                    // A Completable carries no value, so success is reported with null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (showLoading) {
                    getView().hideLoading();
                }
                if (!skipGlobalError && errorHandler != null && errorHandler.handleError(throwable)) {
                    return;
                }
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        };

        disposables.add(completable.compose(transformer).subscribeWith(observer));
    }

    /**
     * Inner, non-static class, so instances are made from within a RequestPresenter; overriding
     * onError is optional, and by default errors are ignored.
     */
    public abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public void onError(Throwable throwable) {
        }
    }

}
