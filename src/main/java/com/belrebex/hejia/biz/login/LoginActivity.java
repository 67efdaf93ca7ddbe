/*
 * Signs a user in by phone number along one of three routes: a check code requested from the
 * server, a password, or a token from the authentication SDK after READ_PHONE_STATE is granted.
 * passwordMode decides which input field and controls updateModeViews shows and which server call
 * login() makes. updateLoginButton re-derives the button's enabled state after every text change
 * or mode switch. Each server call goes through RxLoginService, is moved to the main thread with
 * RxSchedulers.ioToMain and is held in compositeDisposable. Every successful route ends in
 * onLoginSuccess, and errors become toasts through ErrorHandler.
 */
package com.belrebex.hejia.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.ErrorHandler;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.CustomizedButton;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.DialogButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

public class LoginActivity extends AppBaseActivity implements Runnable {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(R.id.get_checkcode)
    TextView getCheckcode;
    @BindView(R.id.login_btn)
    CustomizedButton loginBtn;
    @BindView(R.id.login_bg)
    ImageView loginBg;
    @BindView(R.id.password_login)
    TextView passwordLogin;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.show_password)
    FontIcon showPassword;
    @BindView(R.id.title_view)
    View titleView;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * At most one countdown runs at a time: startCountDown replaces it and onDestroy cancels it.
     */
    protected CountDownTimer countDownTimer;
    /**
     * False means check-code mode, which is the mode the screen opens in.
     */
    private boolean passwordMode;
    /**
     * Sent with each check-code request: 0 until the first successful response on this screen,
     * then 1 for every later request.
     */
    private int sendType = 0;
    /**
     * Gates the login button in check-code mode; every successful check-code response sets it to
     * true.
     */
    private boolean checkCodeAvailable = true;
    private boolean passwordVisible;
    private int retryCount;

    public static final void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginBg is used right after super.onCreate, so the views must already be bound by then.
        // The image is full width with height scaled by 1602/1125; on a 1080 px wide screen the
        // height is 1080 * 1602 / 1125 = 1537 px after integer division.
        ViewGroup.LayoutParams lp = loginBg.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDisplayMetrics().widthPixels * 1602 / 1125;
        loginBg.setLayoutParams(lp);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon rightIv shows only while the phone field has text; tapping it
                // empties the field, and this watcher then hides it again.
                if (TextUtils.isEmpty(editable.toString())) {
                    rightIv.setVisibility(View.GONE);
                } else {
                    rightIv.setVisibility(View.VISIBLE);
                }
                updateLoginButton();
            }
        });
        editCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });
        // A phone saved by onLoginSuccess is prefilled here. setText fires the watcher above, so
        // the clear icon already reflects the prefilled text.
        String phone = PreferenceCache.getCacheStore().getString("loginPhone");
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(phone);
        }
        // Still needed when nothing was prefilled, because then no watcher has run yet.
        updateLoginButton();
        updateModeViews();
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so a tap on the background closes
                // the keyboard without blocking normal touch handling.
                hideKeyboard();
                return false;
            }
        });
    }

    protected void startCountDown() {
        // Cancelling the old timer first keeps two timers from writing the label at once when a
        // code is requested again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs 30 seconds with 1-second ticks. onTick gets the remaining milliseconds, so 29950 ms
        // shows as "29s" through integer division. The label stays disabled until onFinish
        // restores its text and enables it.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                getCheckcode.setText(String.valueOf(l / 1000) + "s");
                getCheckcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getCheckcode.setText(getString(R.string.get_code));
                getCheckcode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.get_checkcode, R.id.login_btn, R.id.login_btn_auto, R.id.password_login, R.id.show_password, R.id.right_iv})
    public void onViewClicked(View view) {
        // Clicks arrive through the debounced listeners installed in LoginActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.get_checkcode:
                requestCheckCode();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_btn_auto:
                requestPhonePermission();
                break;
            case R.id.password_login:
                togglePasswordMode();
                break;
            case R.id.show_password:
                togglePasswordVisible();
                break;
            case R.id.right_iv:
                editPhone.setText("");
                break;
            default:
                break;
        }
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            showPassword.setTextColor(getResources().getColor(R.color.c_brand));
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text; the else branch does the same.
            editPassword.setSelection(editPassword.getText().length());
        } else {
            showPassword.setTextColor(getResources().getColor(R.color.c_gray3));
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPassword.setSelection(editPassword.getText().length());
        }
    }

    private void togglePasswordMode() {
        passwordMode = !passwordMode;
        updateModeViews();
        updateLoginButton();
        hideKeyboard();
    }

    private void updateModeViews() {
        if (passwordMode) {
            getCheckcode.setVisibility(View.GONE);
            editPassword.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden field's space in the layout.
            editCheckCode.setVisibility(View.INVISIBLE);
            passwordLogin.setText(R.string.code_login);
            showPassword.setVisibility(View.VISIBLE);
        } else {
            getCheckcode.setVisibility(View.VISIBLE);
            editPassword.setVisibility(View.INVISIBLE);
            editCheckCode.setVisibility(View.VISIBLE);
            passwordLogin.setText(R.string.password_login);
            showPassword.setVisibility(View.GONE);
        }
    }

    private void updateLoginButton() {
        // Starts disabled and is enabled only when every condition below holds. In password mode
        // that is an 11-character phone and a non-empty password; in code mode it is an
        // 11-character phone, a non-empty code and checkCodeAvailable. No leading "1" is required
        // here, so "23456789012" enables the button and login() then rejects it with a toast.
        loginBtn.setEnabled(false);
        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return;
        }

        if (passwordMode) {
            if (!TextUtils.isEmpty(editPassword.getText().toString())) {
                loginBtn.setEnabled(true);
            }
        } else {
            if (!TextUtils.isEmpty(editCheckCode.getText().toString()) && checkCodeAvailable) {
                loginBtn.setEnabled(true);
            }
        }
    }

    private void requestCheckCode() {
        String phone = editPhone.getText().toString();
        // A valid number is exactly 11 characters starting with "1"; anything else stops with a
        // toast and sends no request.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(this, "请输入正确的手机号码");
            return;
        }
        compositeDisposable.add(RxLoginService.getInstance().requestCheckCode(phone, sendType)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        // The onNext value is cast to Boolean. True starts the 30-second
                        // countdown; false skips the countdown but still sets checkCodeAvailable
                        // and moves sendType to 1.
                        handleCheckCodeSent((Boolean) o);
                    }

                    public void handleCheckCodeSent(Boolean verified) {
                        if (verified) {
                            startCountDown();
                        }
                        checkCodeAvailable = true;
                        updateLoginButton();
                        sendType = 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the message is only toasted; no countdown starts and sendType
                        // stays as it was.
                        ErrorHandler.showError(e, (code, message) -> showErrorMessage(code, message));
                    }

                    private void showErrorMessage(Integer code, String message) {
                        ToastUtils.show(LoginActivity.this, message);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void login() {
        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(this, "请输入正确的手机号码");
            return;
        }
        // One variable carries the credential: the check code, or the password in password mode.
        // The emptiness toast wording follows the mode.
        String checkCode = editCheckCode.getText().toString();
        if (passwordMode) {
            checkCode = editPassword.getText().toString();
        }
        if (TextUtils.isEmpty(checkCode)) {
            if (passwordMode) {
                ToastUtils.show(this, "请输入登录密码");
            } else {
                ToastUtils.show(this, "请输入验证码");
            }
            return;
        }
        // The loading message shown here is dismissed on every error path and in onLoginSuccess.
        hideKeyboard();
        showLoadingMessage("正在登录...");
        if (passwordMode) {
            compositeDisposable.add(RxLoginService.getInstance().passwordLogin(phone, checkCode)
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new DisposableObserver() {

                        @Override
                        public void onNext(Object o) {
                            // The Boolean result is not inspected; any onNext counts as a
                            // successful login.
                            handleCheckCodeSent((Boolean) o);
                        }

                        public void handleCheckCodeSent(Boolean result) {
                            onLoginSuccess(phone);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            ErrorHandler.showError(e, (code, message) -> showErrorMessage(code, message));
                        }

                        private void showErrorMessage(Integer code, String message) {
                            // Codes 327 and 329 open showPasswordNotSetDialog, whose button offers
                            // check-code login; every other code is toasted.
                            if (code == 327 || code == 329) {
                                showPasswordNotSetDialog();
                            } else {
                                ToastUtils.show(LoginActivity.this, message);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            compositeDisposable.add(RxLoginService.getInstance().checkCodeLogin(phone, checkCode)
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new DisposableObserver() {

                        @Override
                        public void onNext(Object o) {
                            handleCheckCodeSent((Boolean) o);
                        }

                        public void handleCheckCodeSent(Boolean result) {
                            onLoginSuccess(phone);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            ErrorHandler.showError(e, (code, message) -> showErrorMessage(code, message));
                        }

                        private void showErrorMessage(Integer code, String message) {
                            ToastUtils.show(LoginActivity.this, message);
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    /**
     * Shared success path for password, code and token login. The stored phone prefills the field
     * on the next onCreate.
     */
    private void onLoginSuccess(String phone) {
        PreferenceCache.getCacheStore().putString2("loginPhone", phone);
        dismissLoading();
        // finish() after starting MainActivity keeps the login screen out of the back stack.
        MainActivity.start(this);
        finish();
    }

    private void showPasswordNotSetDialog() {
        new CommonDialog.TipBuilder(this)
                .setConfirmButton("验证码登录", new DialogButton.ButtonListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        // togglePasswordMode flips the mode rather than setting it. The dialog is
                        // shown only from password login, so the flip lands in check-code mode.
                        togglePasswordMode();
                    }
                })
                .setTitle("登录失败")
                .setMessage("您尚未设置密码，请使用验证码登录")
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so onTick and onFinish no longer touch views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void run() {
        retryCount = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void requestPhonePermission() {
        // Asks only for READ_PHONE_STATE; the Boolean passed on is true only when it is granted.
        new RxPermissions(this).request(new String[]{"android.permission.READ_PHONE_STATE"})
        .subscribe((Consumer<Boolean>) granted -> {
            handlePermissionResult( granted );
        });
    }

    private void handlePermissionResult( Boolean granted ) throws Exception {
        setStopped(false);
        if (granted) {
            AuthnHelper mAuthnHelper = AuthnHelper.getInstance(this);
            mAuthnHelper.setTimeOut( 8000 );
            // This loading indicator is dismissed in every branch of handleTokenResult, or by
            // onLoginSuccess on the successful server login.
            showLoading();
            mAuthnHelper.getTokenImp("3", new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject jsonObject) {
                    handleTokenResult(jsonObject);
                }
            });
        } else {
            ToastUtils.show(LoginActivity.this, "请先在设置中开启读取设备通话状态的权限");
        }
    }

    private void handleTokenResult(JSONObject json) {
        // A null response and a response without a token both end with loading dismissed and a
        // toast; the tokenless case shows resultDesc when present and the generic message
        // otherwise.
        if (json == null) {
            dismissLoading();
            ToastUtils.show(this, "统一认证登录存在异常，建议用其他方式登录");
            return;
        }
        String token = json.optString("token");
        if (!TextUtils.isEmpty(token)) {
            // The token is sent to the server. Its onNext value is taken as the signed-in phone
            // String and handed to onLoginSuccess for storage.
            compositeDisposable.add(RxLoginService.getInstance().loginCmcc4G(token).compose(RxSchedulers.ioToMain()).subscribeWith(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    onTokenResult((String) o);
                }

                public void onTokenResult(String phone) {
                    onLoginSuccess(phone);
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    ErrorHandler.showError(e, (code, message) -> showErrorMessage(code, message));
                }

                private void showErrorMessage(Integer code, String message) {
                    ToastUtils.show(LoginActivity.this, message);
                }

                @Override
                public void onComplete() {

                }
            }));
        } else {
            dismissLoading();
            String msg = json.optString("resultDesc");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(this, msg);
            } else {
                ToastUtils.show(this, "统一认证登录存在异常，建议用其他方式登录");
            }
        }
    }
}
