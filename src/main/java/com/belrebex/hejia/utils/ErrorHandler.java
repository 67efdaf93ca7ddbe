/*
 * Turns failures from server calls, the network and the local database into a numeric code and a
 * user-facing message, and hands both to a caller-supplied BiConsumer instead of showing anything
 * itself. showError and showFamilyError each check a small set of feature-specific AceException
 * codes first and pass everything else to showGenericError. showGenericError dispatches by
 * exception type and sends AceException to handleAceException. Each path ends in one msgHelper
 * call, and throwables that are not AceException are reported with the code -1. Messages come from
 * string resources of the application singleton or from fixed literals.
 */
package com.belrebex.hejia.utils;

import android.text.TextUtils;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.ConnectionManager2;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.exception.NetworkConnectionException;
import com.belrebex.hejia.R;
import com.belrebex.hejia.server.LoginManager;

import org.greenrobot.greendao.DaoException;

public class ErrorHandler {

    /**
     * Covers login and verification codes: 303 gets the code_error resource, 306, 308, 327 and 329
     * share one literal message, and 330 and 336 each have their own. The return after each call
     * keeps showGenericError from reporting the same error a second time. An AceException with any
     * other code, and any other throwable, falls through to showGenericError.
     */
    public static void showError(Throwable throwable, BiConsumer<Integer, String> msgHelper) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 303:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.code_error));
                    return;
                case 306:
                case 308:
                case 327:
                case 329:
                    msgHelper.accept(ex.getCode(), "密码错误或用户不存在");
                    return;
                case 330:
                    msgHelper.accept(ex.getCode(), "验证码发送太频繁，请稍后再试");
                    return;
                case 336:
                    msgHelper.accept(ex.getCode(), "输错密码次数过多，请稍后再试");
                    return;
            }
        }
        showGenericError(throwable, msgHelper);
    }

    /**
     * Types are tested in this order: AceException goes to the code table, then network errors,
     * then greenDAO errors. Anything else, including a null throwable, which matches no instanceof
     * test, gets unknown_error.
     */
    public static void showGenericError(Throwable throwable, BiConsumer<Integer, String> msgHelper) {
        if (throwable instanceof AceException) {
            handleAceException((AceException) throwable, msgHelper);
        } else if (throwable instanceof NetworkConnectionException) {
            msgHelper.accept(-1, MyApplication.getInstance().getResources().getString(R.string.net_error));
        } else if (throwable instanceof DaoException) {
            msgHelper.accept(-1, "数据库错误");
        } else {
            msgHelper.accept(-1, MyApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Maps each listed negative code from -90001 to -90008, plus -90099 and -90100, to its own
     * RET_ string resource. A code without an entry reaches the default branch, which shows the
     * text carried by the exception itself.
     */
    private static void handleAceException(AceException ex, BiConsumer<Integer, String> msgHelper) {
        switch (ex.getCode()) {
            case -90099:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_UNKNOWN));
                break;
            case -90005:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NORESPONSE));
                break;
            case -90002:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_DISCONN));
                break;
            case -90007:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NOSERVER));
                break;
            case -90004:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NOMATHOD));
                break;
            case -90003:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NOINTERFACE));
                break;
            case -90006:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_INVALID));
                break;
            case -90001:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_TIMEOUT));
                break;
            case -90008:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_FAILURE));
                break;
            case -90100:
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_UNUSE));
                break;
            case 104:
                msgHelper.accept(ex.getCode(), "该功能已无法使用，请升级至最新版本");
                break;
            // Code 100 is the only case with side effects: it asks ConnectionManager2 to reconnect
            // and LoginManager to send a heartbeat, then reports the same RET_DISCONN text as
            // -90002.
            case 100:
                ConnectionManager2.getInstance().reconnect();
                LoginManager.getInstance().sendHeartbeat();
                msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_DISCONN));
                break;
            default:
                // A null or empty message falls back to the server_error resource; the code is
                // passed through unchanged either way.
                if (!TextUtils.isEmpty(ex.getMessage())) {
                    msgHelper.accept(ex.getCode(), ex.getMessage());
                } else {
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.server_error));
                }
                break;
        }
    }

    /**
     * Same contract as showError, for family operations: codes 1001 to 1006 each map to their own
     * string resource, and any other AceException code goes on to showGenericError.
     */
    public static void showFamilyError(Throwable throwable, BiConsumer<Integer, String> msgHelper) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 1001:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NO_FAMILY_DATA));
                    break;
                case 1002:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_NO_AUTH));
                    break;
                case 1003:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_CANNOT_REMOVE));
                    break;
                case 1004:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.MEMBER_EXIST));
                    break;
                case 1005:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_MEMBER_TOO_MORE));
                    break;
                case 1006:
                    msgHelper.accept(ex.getCode(), MyApplication.getInstance().getResources().getString(R.string.RET_INVITE_TOO_OFTEN));
                    break;
                default:
                    showGenericError(throwable, msgHelper);
                    break;
            }
        } else if (throwable instanceof NetworkConnectionException) {
            msgHelper.accept(-1, MyApplication.getInstance().getResources().getString(R.string.net_error));
        } else if (throwable instanceof DaoException) {
            msgHelper.accept(-1, "数据库错误");
        } else {
            msgHelper.accept(-1, MyApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }
}
