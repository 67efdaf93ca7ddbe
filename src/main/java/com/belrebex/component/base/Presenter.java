/*
 * Base presenter holding one view and a disposable container. detachView disposes every
 * subscription and drops the view, so getView returns null until the next attachView. attachView
 * replaces a disposed container, so the presenter can be attached again.
 */
package com.belrebex.component.base;

import com.belrebex.component.util.RxUtils;

public abstract class Presenter<T extends ToastView> {

    private T view;

    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void attachView(T v) {
        if (disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        view = v;
    }

    public void detachView() {
        RxUtils.dispose(disposables);
        view = null;
    }

    public T getView() {
        return view;
    }
}
