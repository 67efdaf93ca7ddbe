/*
 * Login and account calls exposed as RxJava Observables on a lazily created singleton. Each public
 * method wraps a private worker that runs on every subscription, on the subscribing thread, and
 * calls a blocking client with a 10000 timeout. The worker does nothing further when the inherited
 * checkNetwork returns false. A result of 0 emits a value and completes, and any other code
 * becomes an AceException error carrying that code. The login paths hand their result to
 * LoginManager.saveLogin, so the session is stored before subscribers see success.
 */
package com.belrebex.hejia.server;

import android.content.Context;
import android.os.Build;

import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.data.ResponseHolder;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.cmcc4glogin.Cmcc4GLoginClient;
import com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G;
import com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.UrlKeyHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Rx风格的登陆接口
 */
public class RxLoginService extends NetworkChecker {

    /**
     * Created lazily by getInstance without locking.
     */
    private static RxLoginService instance;

    private RxLoginService() {
    }

    public static RxLoginService getInstance() {
        if (instance == null) {
            instance = new RxLoginService();
        }
        return instance;
    }

    /**
     * Cold observable: each subscription sends a new login request.
     */
    public Observable<Boolean> checkCodeLogin(final String mobile, final String checkCode) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> doCheckCodeLogin(mobile, checkCode, e));
    }

    /**
     * The mobile number is saved as the token in saveLogin, which is what LoginManager.onConnect
     * later passes to newTokenLogin.
     */
    private void doCheckCodeLogin(String mobile, String checkCode, ObservableEmitter<Boolean> e) throws Exception {
        if (checkNetwork(e)) {
            LoginStruct loginStruct = new LoginStruct();
            ResponseHolder responseHolder = new ResponseHolder();
            int result = IMLoginClient.get().checkcodeLogin(mobile, checkCode, "1.1.0",
                    createGuardDevice(MyApplication.getContext()),
                    loginStruct,
                    responseHolder, 10000, false);
            if (result == 0) {
                LoginManager.getInstance().saveLogin(mobile, loginStruct);
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new AceException(result, responseHolder.getValue()));
            }
        }
    }

    /**
     * Cold observable: each subscription sends a new login request.
     */
    public Observable<Boolean> passwordLogin(final String mobile, final String password) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> doPasswordLogin(mobile, password, e));
    }

    /**
     * The password is sent only as a UrlKeyHelper digest, and the mobile number becomes the stored
     * token, as in the check-code path.
     */
    private void doPasswordLogin(String mobile, String password, ObservableEmitter<Boolean> e) throws Exception {
        if (checkNetwork(e)) {
            LoginStruct loginStruct = new LoginStruct();
            ResponseHolder responseHolder = new ResponseHolder();
            int result = IMLoginClient.get().newPasswdLogin(mobile, UrlKeyHelper.digest(password), "1.1.0",
                    createGuardDevice(MyApplication.getContext()),
                    loginStruct,
                    responseHolder, 10000, false);
            if (result == 0) {
                LoginManager.getInstance().saveLogin(mobile, loginStruct);
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new AceException(result, responseHolder.getValue()));
            }
        }
    }

    /**
     * Cold observable: each subscription sends a new reset request.
     */
    public Observable<Boolean> resetPassword2(final String mobile, final String checkCode, final String password) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> doResetPassword(mobile, checkCode, password, e));
    }

    /**
     * Saves no session, and its errors carry only the result code, with no server message.
     */
    private void doResetPassword(String mobile, String checkCode, String password, ObservableEmitter<Boolean> e) throws Exception {
        if (checkNetwork(e)) {
            int result = IMLoginClient.get().resetPassword(mobile, checkCode, UrlKeyHelper.digest(password));
            if (result == 0) {
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * Emits the mobile number that the server returns, not a boolean.
     */
    public Observable<String> loginCmcc4G(final String token) {
        return Observable.create((ObservableOnSubscribe<String>) e -> doLoginCmcc4G(token, e));
    }

    /**
     * On failure the response's own error message goes into the AceException instead of a
     * ResponseHolder value.
     */
    private void doLoginCmcc4G(String token, ObservableEmitter<String> e) throws Exception {
        if (checkNetwork(e)) {
            LoginRequestCmcc4G request = new LoginRequestCmcc4G();
            request.setToken(token);
            LoginStruct loginStruct = new LoginStruct();
            LoginResponseCmcc4G response = new LoginResponseCmcc4G();
            int result = Cmcc4GLoginClient.get().loginFromPhoneWithSign(request, "1.1.0",
                    createGuardDevice(MyApplication.getContext()), false, 0, loginStruct, response, 10000, false);
            if (result == 0) {
                // The mobile number from the response is both saved as the token and passed to
                // e.onNext.
                LoginManager.getInstance().saveLogin(response.getMobile(), loginStruct);
                e.onNext(response.getMobile());
                e.onComplete();
            } else {
                e.onError(new AceException(result, response.getErrMsg()));
            }
        }
    }

    /**
     * The type value is passed through to getCheckCode unchanged.
     */
    public Observable<Boolean> requestCheckCode(final String mobile, final int type) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> doRequestCheckCode(mobile, type, e));
    }

    /**
     * Two holders are passed, and only the second supplies the error message.
     */
    private void doRequestCheckCode(String mobile, int type, ObservableEmitter<Boolean> e) throws Exception {
        if (checkNetwork(e)) {
            ResponseHolder response = new ResponseHolder();
            ResponseHolder responseHolder = new ResponseHolder();
            int result = IMLoginClient.get().getCheckCode(mobile, type, "1.1.0", response, responseHolder, 10000, false);
            if (result == 0) {
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new AceException(result, responseHolder.getValue()));
            }
        }
    }

    /**
     * The model is the manufacturer and the model joined by an underscore, so manufacturer Foo
     * with model Bar gives Foo_Bar. The Imei field takes the value from CommonUtils.getDeviceId.
     */
    public static GuardDevice createGuardDevice(Context context) {
        GuardDevice device = new GuardDevice();
        device.setImei(CommonUtils.getDeviceId(context));
        device.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
        return device;
    }
}
