/*
 * Lets a user reset the password with a verification code. Tapping the get-code view requests a
 * code from the login service and, on success, starts a 30-second countdown that disables that
 * view. Tapping the right_tv view validates the code and both password fields before sending the
 * reset request. Both requests run through RxSchedulers.io_main and are added to the inherited
 * compositeDisposable. The countdown timer is shared state that startCountDown replaces and
 * onDestroy cancels, and the screen finishes after a successful reset.
 */
package com.belrebex.hejia.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

public class ResetPasswordActivity extends AppBaseActivity {

    @BindView(R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(R.id.get_checkcode)
    TextView getCheckcode;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_password2)
    EditText editPassword2;

    /**
     * Sent with each code request. It starts at 0 and becomes 1 once the first response arrives,
     * whatever that response's value, so every later request sends 1.
     */
    private int codeType = 0;
    protected CountDownTimer countDownTimer;

    public static final void start(Context content) {
        Intent intent = new Intent(content, ResetPasswordActivity.class);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    /**
     * Cancels any running timer first, so repeated code requests never leave two timers writing to
     * the same view. The timer ticks each second for 30 seconds and shows the remaining whole
     * seconds; for example, 29500 ms left shows "29s". The view stays disabled until onFinish
     * restores the label and enables it again.
     */
    protected void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String count = String.valueOf(millisUntilFinished / 1000);
                getCheckcode.setText(count + "s");
                getCheckcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getCheckcode.setText(getString(R.string.get_code));
                getCheckcode.setEnabled(true);
            }
        }.start();
    }

    private void sendCheckCode() {
        compositeDisposable.add(RxLoginService.getInstance().requestCheckCode(LoginManager.getInstance().getNewToken(), codeType)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        // A false result starts no countdown, so the view stays clickable and the
                        // user can retry at once.
                        if (result) {
                            startCountDown();
                        }
                        codeType = 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.showGenericError(e, (integer, s) -> showErrorMessage(integer, s));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showErrorMessage(Integer integer, String s) {
                        ToastUtils.show(ResetPasswordActivity.this,s);
                    }
                }));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: code present, password
     * present, password pattern, confirmation present, then both fields equal. Only after all of
     * them pass is the request sent with the session token, code and password.
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(editCheckCode.getText())) {
            showToastResId(R.string.password_input_code);
            return;
        }
        String pass = editPassword.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            showToastResId(R.string.password_set);
            return;
        }else if (!pass.matches("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$")) {
            // Reached when the pattern fails. The pattern needs at least 8 characters, and its
            // lookaheads reject any password made of only one or two of these classes: upper case,
            // lower case, digits and other characters. For example, "Abcdefg1" passes with three
            // classes, while "abcdefg1" fails because it has only lower case and digits.
            showToastMessage("密码最低为8位，且须包括大写字母、小写字母、数字、特殊字符里面的三种");
            return;
        }
        if (TextUtils.isEmpty(editPassword2.getText())) {
            showToastResId(R.string.password_input_again);
            return;
        }
        if (!TextUtils.equals(editPassword.getText(), editPassword2.getText())) {
            showToast("请确定两次输入的密码一致！");
            return;
        }


        compositeDisposable.add(RxLoginService.getInstance().resetPassword2(
                LoginManager.getInstance().getNewToken(), editCheckCode.getText().toString(),
                editPassword.getText().toString())
                .compose(RxSchedulers.io_main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    // The emitted value is not inspected, so any value counts as success: it shows
                    // the toast and closes the screen.
                    public void handleResult(Boolean result) {
                        showToast("重置密码成功！");
                        dismissLoading();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Reset failures go through ErrorHandler.showError, while code requests
                        // use showGenericError; in both cases the message string is shown as a
                        // toast.
                        ErrorHandler.showError(e, (integer, s) -> showErrorMessage(integer, s));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showErrorMessage(Integer integer, String s) {
                        ToastUtils.show(ResetPasswordActivity.this,s);
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick({R.id.get_checkcode, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                resetPassword();
                break;
            case R.id.get_checkcode:
                //发送验证码
                sendCheckCode();
                break;
            default:
                break;
        }
    }
}
