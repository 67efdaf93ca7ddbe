package com.belrebex.component.base;

import com.belrebex.component.util.RxSchedulers;

import io.reactivex.f_2;
import io.reactivex.i;
import io.reactivex.m;

public class RequestPresenter<V extends LoadingView> extends Presenter<V> {

    protected ErrorHandler errorHandler;

    /**
     * By default the loading view is shown for the whole request.
     */
    public <T> void subscribe(i<T> observable, ResultCallback<T> callback) {
        subscribe(observable, callback, true);
    }

    public <T> void subscribe(i<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribeInternal(observable, callback, RxSchedulers.observableTransformer(), showLoading, false);
    }

    public <T> void subscribeWithoutCache(i<T> observable, ResultCallback<T> callback, boolean showLoading) {
        subscribeInternal(observable, callback, RxSchedulers.observableTransformerWithoutCache(), showLoading, false);
    }

    public void subscribe(io.reactivex.a_2 completable, ResultCallback<Void> callback, boolean showLoading) {
        subscribeInternal(completable, callback, RxSchedulers.completableTransformer(), showLoading, false);
    }

    /**
     * Uses completableTransformerDefault, a different transformer from the three-argument
     * overload.
     */
    public void subscribe(io.reactivex.a_2 completable, ResultCallback<Void> callback) {
        subscribeInternal(completable, callback, RxSchedulers.completableTransformerDefault(), true, false);
    }

    private <T> void subscribeInternal(i<T> observable, ResultCallback<T> callback,
                                       m<T, T> transformer,
                                       boolean showLoading, boolean skipGlobalError) {
        // With no view attached, nothing is subscribed and the callback is never called.
        if (getView() == null) {
            return;
        }
        // Loading shown here is hidden again on a value or on an error.
        if (showLoading) {
            getView().showDefaultLoading();
        }

        io.reactivex.e.b_2<T> observer = new io.reactivex.e.b_2<T>() {
            @Override
            public void a_(T t) {
                if (showLoading) {
                    getView().hideLoading();
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void a(Throwable e) {
                if (showLoading) {
                    getView().hideLoading();
                }
                // The global errorHandler goes first; if it handles the error, callback.onError is
                // skipped. Every caller here passes skipGlobalError as false.
                if (!skipGlobalError && errorHandler != null && errorHandler.handleError(e)) {
                    return;
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void b_() {

            }
        };

        // Kept in disposables, which detachView disposes.
        disposables.a(observable.a(transformer).b(observer));
    }

    private void subscribeInternal(io.reactivex.a_2 completable, ResultCallback<Void> callback,
                                   f_2 transformer,
                                   boolean showLoading, boolean skipGlobalError) {
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().showDefaultLoading();
        }

        io.reactivex.e.a_2 observer = new io.reactivex.e.a_2() {
            @Override
            public void c_() {
                if (showLoading) {
                    getView().hideLoading();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void a(Throwable throwable) {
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

        disposables.a(completable.a(transformer).c(observer));
    }

    /**
     * Inner and not static, so each one needs an enclosing RequestPresenter. onError does nothing
     * unless overridden, so errors are dropped by default.
     */
    public abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public void onError(Throwable throwable) {
        }
    }

}
