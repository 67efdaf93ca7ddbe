/*
 * Fragment version of the activity base, with the same presenter, binding, disposable and
 * loading-dialog handling spread over fragment callbacks. The disposable container is made in
 * onCreate, while views are bound and the presenter is created in onCreateView. Each new view
 * therefore replaces the earlier presenter after detaching it. onDestroy disposes subscriptions,
 * unbinds views and detaches the presenter. Loading calls return early when there is no host
 * activity or the fragment is detached.
 */
package com.belrebex.component.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.R;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.LoadingDialog;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements LoadingView {

    private LoadingDialog loadingDialog;
    private Unbinder mUnbinder;

    protected P presenter;
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = RxUtils.renewCompositeDisposable(compositeDisposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // -1 means no layout; the view stays null and the default from super.onCreateView is
        // returned.
        if (getLayoutId() != -1) {
            view = inflater.inflate(getLayoutId(), container, false);
            mUnbinder = ButterKnife.bind(this, view);
        }
        // onCreateView can run again for the same fragment instance, for example when it returns
        // from the back stack, so the earlier presenter is detached before a new one is made.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (view != null) {
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown happens after super.onDestroy, in the order subscriptions, bindings, then
        // presenter.
        super.onDestroy();
        RxUtils.dispose(compositeDisposable);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void showLoading() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        String loadStr = getString(R.string.loading);
        showLoadingMessage(loadStr);
    }

    protected void showLoadingMessage(String msg) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showLoadingMessage(msg, true);
    }

    protected void showLoadingMessage(String msg, boolean cancelable) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showLoadingDialog("", msg, cancelable);
    }

    /**
     * Works like the activity version: one reused dialog with the host activity as context, and an
     * existing hidden dialog is shown again with its first title and message.
     */
    protected void showLoadingDialog(String title, String msg, boolean cancelable) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getActivity(), title, msg, true, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            loadingDialog.dismiss();
                        }
                    }
            );
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Setting the field to null after dismissing makes the next show call build a new dialog; a
     * dialog that exists but is hidden is left alone.
     */
    protected void dismissLoading() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Uses the host activity's inflater, so getActivity must be non-null when this is called.
        return getActivity().getLayoutInflater();
    }

    /**
     * Same 500 ms throttle as in the activity: later clicks in the window after an accepted click
     * are dropped.
     */
    protected void setDebouncedClick(View view, final View.OnClickListener listener) {
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> invokeClick(listener, view, o));
    }

    private static void invokeClick(View.OnClickListener listener, View view, Object o) throws Exception {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public void showDefaultLoading() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showMessage(String msg) {
        // Shows no toast when the fragment has no context or its host activity is finishing.
        if (getContext() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showToast(getContext(), msg);
    }

    /**
     * -1 means no layout to inflate; subclasses override it with a layout resource.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * Returns null by default, so no presenter is attached in onCreateView.
     */
    public P createPresenter() {
        return null;
    }
}
