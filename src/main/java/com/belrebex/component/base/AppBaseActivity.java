/*
 * Base activity that ties a presenter, view binding, an Rx disposable container and a loading
 * dialog to the activity lifecycle. onCreate creates and attaches the presenter before the layout
 * is set. onDestroy then undoes these steps: it detaches the presenter, unbinds views, hides the
 * keyboard, disposes subscriptions and reports the class name. The loading helpers all go through
 * showLoadingDialog, which keeps one dialog instance and does nothing once the activity is gone.
 * On API 26 only, translucent or floating activities have their fixed orientation cleared and
 * later orientation requests ignored.
 */
package com.belrebex.component.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.Constants;
import com.belrebex.component.R;
import com.belrebex.component.report.EventReporter;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.widget.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * activity基类
 */
public class AppBaseActivity<P extends Presenter> extends AppCompatActivity implements View.OnClickListener, LoadingView {
    /**
     * One dialog reused by showLoadingDialog; dismissLoading sets it back to null, so the next
     * show call builds a new one.
     */
    private LoadingDialog loadingDialog;

    protected P presenter;
    protected View backButton;
    private Unbinder mUnbinder;

    /**
     * Static, so one value is shared by every instance of every subclass; here it is written only
     * through setResumed and setStopped.
     */
    public static boolean resumed;
    public static boolean stopped;
    /**
     * Created in onCreate and disposed in onDestroy; subscriptions added here end with the
     * activity.
     */
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showMessage(String msg) {
        showToastMessage(msg);
    }

    @Override
    public void showDefaultLoading() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    /**
     * Forwards the result only to fragments that implement OnActivityResultListener; other
     * fragments are skipped without notice.
     */
    protected void dispatchFragmentResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof OnActivityResultListener) {
            OnActivityResultListener listener = (OnActivityResultListener) fragment;
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must run after the layout is set, since it looks up R.id.back in the content view; layouts
     * without that id leave backButton null. Clicks on it reach onClick, which calls
     * onBackPressed.
     */
    protected void initBackButton() {
        backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation change runs before super.onCreate, so the cleared value is in place
        // before the base class starts.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {//8.0类似于透明的activity添加fixOrientation方法
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before setContentView, so it receives this
        // activity before any bound views exist.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        // On a first create the field passed in is still null.
        compositeDisposable = RxUtils.renewCompositeDisposable(compositeDisposable);

        CommonUtils.setLocale(Constants.locale);
        initStatusBar();
        // -1 is the default from getLayoutId and means the subclass sets no layout here, so
        // ButterKnife binding is skipped and mUnbinder stays null.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
        }
    }

    public io.reactivex.disposables.CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public void initStatusBar() {
        int color = getTitleBarColor();
        // 0 is the no-override value from getTitleBarColor, so the title background color resource
        // is used instead.
        if (color == 0) {
            color = getResources().getColor(R.color.title_background);
        }
        CommonUtils.applyStatusBarStyle(this, color);
    }

    /**
     * 子类可以通过重写这个方法修改statusBar的颜色
     * @return 0表示沿用默认R.color.title_background
     */
    protected int getTitleBarColor() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * This writes the static field, so the value is seen by every activity instance.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        hideKeyboard();
        // Subscriptions are disposed before the class name is reported and before super.onDestroy
        // runs.
        RxUtils.dispose(compositeDisposable);
        //Activity不会没有类名
        EventReporter.reporter.report(2, getClassName2());
        super.onDestroy();
    }

    /**
     * throttleFirst lets the first click through and drops further clicks for the next 500 ms. For
     * example, taps at 0, 200 and 600 ms fire the listener at 0 and 600.
     */
    protected void setDebouncedClick(View view, final View.OnClickListener listener) {
        com.jakewharton.rxbinding2.view.RxView.clicks(view)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> invokeClick(listener, view, o));
    }

    /**
     * A null listener makes the click do nothing rather than throw.
     */
    private static void invokeClick(View.OnClickListener listener, View view, Object o) throws Exception {
        if (listener != null) {
            listener.onClick(view);
        }
    }



    /**
     * 隐藏软件盘
     */
    public void hideKeyboard() {
        // Only a focused view's window token can close the keyboard; with no focused view there is
        // nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Chain: showLoading passes the loading string to showLoadingMessage, which makes it
     * cancelable, which then calls showLoadingDialog with an empty title.
     */
    public void showLoading() {
        if (isActivityGone()) {
            return;
        }
        String loadStr = getString(R.string.loading);
        showLoadingMessage(loadStr);
    }

    public void showLoadingMessage(String msg) {
        if (isActivityGone()) {
            return;
        }
        showLoadingMessage(msg, true);
    }

    public void showLoadingMessage(String msg, boolean cancelable) {
        if (isActivityGone()) {
            return;
        }
        showLoadingDialog("", msg, cancelable);
    }

    /**
     * If the dialog exists but is hidden, it is shown again with its first title and message, and
     * the new title, msg and cancelable are ignored. This happens after a cancel, which dismisses
     * without clearing the field.
     */
    public void showLoadingDialog(String title, String msg, boolean cancelable) {
        if (isActivityGone()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, title, msg, true,
                    cancelable, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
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
     * Clearing the field after dismissing makes the next show call build a new dialog with the new
     * message. A dialog that exists but is not showing is left alone.
     */
    public void dismissLoading() {
        if (isActivityGone()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; subclasses that register other views with this
        // listener must override onClick.
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
    }

    public boolean isActivityGone() {
        // isDestroyed exists from API 17 on; earlier versions fall back to isFinishing, which
        // turns true as soon as finish is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * Returns null by default, so no presenter is set; subclasses override it to get one attached
     * in onCreate and detached in onDestroy.
     */
    public P createPresenter() {
        return null;
    }

    public int getLayoutId() {
        return -1;
    }

    /**
     * Fully qualified class name from the component, used as the report key in onDestroy.
     */
    public String getClassName2() {
        return getComponentName().getClassName();
    }


    /*
    TOAST相关实现
     */
    public void showToast(String msg) {
        showToastWithDuration(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToastResId(int msgId) {
        showToastWithDuration(this, getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * Static, so any context can use it; each call shows a new toast centred on screen and does
     * not cancel earlier ones.
     */
    public static void showToastWithDuration(Context context, String msg, int toastTime) {
        Toast mToast = Toast.makeText(context, msg, toastTime);
        mToast.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        //虽然前面会传入长短参数，但还不是直接支持自定义毫秒数显示，还是会设置为长短显示
        mToast.setDuration(toastTime);
        mToast.show();
    }

    /**
     * Same centred short toast as showToast, without the extra setText and setDuration calls;
     * showMessage routes here.
     */
    public void showToastMessage(String message) {
        Toast mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent or floating activity drops the request entirely, which keeps the
        // orientation cleared in onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {//8.0类似于透明的activity先不允许屏幕旋转
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Uses reflection on Activity's private activity info to set screenOrientation to -1, the
     * unspecified value. If the field is absent or inaccessible, it prints the stack trace and
     * returns false; onCreate does not use the result.
     */
    private boolean fixOrientation() {//针对安卓8.0专门写的，删除前面的旋转属性固定
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the platform's internal Window styleable array by reflection and resolves it against
     * this activity's theme. It then asks ActivityInfo's hidden static check whether the theme is
     * translucent or floating. Any reflection failure gives false, so both orientation workarounds
     * are then skipped. The TypedArray is recycled in finally whether or not the call succeeds.
     */
    private boolean isTranslucentOrFloating() {//安卓8.0专用
        boolean result = false;
        TypedArray ta = null;
        try {

            int[] R_Styleable_Window = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            ta = obtainStyledAttributes(R_Styleable_Window);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }

}
