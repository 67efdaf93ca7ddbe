package com.belrebex.component.base;

import com.belrebex.component.util.RxUtils;

public abstract class Presenter<T extends ToastView> {

    private T view;

    protected io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    /**
     * Replaces any earlier view; detachView disposes the subscriptions and clears the view.
     */
    public void attachView(T v) {
        view = v;
    }

    public void detachView() {
        RxUtils.dispose((io.reactivex.b.b_2) disposables);
        view = null;
    }

    public T getView() {
        return view;
    }
}
