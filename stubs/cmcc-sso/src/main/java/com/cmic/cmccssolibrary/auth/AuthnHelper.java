// Stand-in for the operator's 4G one-tap sign-in SDK, which is not served (stubs/cmcc-sso).
package com.cmic.cmccssolibrary.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.hejia.utils.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the China Mobile 4G one-tap SSO SDK, a sign-in service that is not rebuilt.
 * Instead of asking the operator, it hands back {"token": ...} for the number configured in the
 * app settings (UrlConstants.CMCC_MOBILE, which ConfigLoader fills from the config file); the token is the Base64 of that number, which the
 * replacement server accepts for it. With no number set it hands back {"resultDesc": ...}.
 */
public class AuthnHelper {

    private static AuthnHelper instance;

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /**
     * The stand-in answers at once, so there is no timeout to apply.
     */
    public void setTimeOut(long timeOut) {
    }

    /**
     * The answer is delivered on the main thread, as the login screen updates its views from it.
     */
    public void getTokenImp(String authType, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            String mobile = UrlConstants.CMCC_MOBILE;
            if (!TextUtils.isEmpty(mobile)) {
                result.put("token", Base64.encodeToString(mobile.getBytes(), Base64.NO_WRAP));
            } else {
                result.put("resultDesc", "未获取到本机号码，请使用其他方式登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
