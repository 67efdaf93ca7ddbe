// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G;
import com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.ImloginEnum;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.imlogin.UpdateStruct;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IMLogin (check codes, the logins, password reset, update check, devices), Cmcc4GLogin (one-tap
 * login with the operator token) and the IMSC session pushes (forceDisconnect).
 */
class LoginService extends Service {
    static final long CODE_VALID_MS = 5 * 60 * 1000;
    /** The app's countdown before it offers to send again. */
    static final long CODE_RESEND_MS = 30 * 1000;
    static final int CODE_TRIES = 5;
    static final int PASSWD_TRIES = 5;
    static final long PASSWD_LOCK_MS = 10 * 60 * 1000;
    /** forceDisconnect reason: the account logged in on another device. */
    static final int REASON_OTHER_DEVICE = 1;
    /** forceDisconnect reason: the operator ended the session (console "kick"). */
    static final int REASON_OPERATOR = 2;
    static final long SIGN_WINDOW_MS = 10 * 60 * 1000;

    private static class Code {
        final String id;
        final String code;
        final long sentAt;
        int wrong;

        Code(String id, String code, long sentAt) {
            this.id = id;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();

    LoginService(StubServer server) {
        super(server);
    }

    @Override
    String[] names() {
        return new String[]{"IMLogin", "Cmcc4GLogin", "IMSC"};
    }

    @Override
    boolean needsLogin(String service, String method) {
        return "IMLogin".equals(service)
                && ("getGuardDevice".equals(method) || "delGuardDevice".equals(method));
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        if ("Cmcc4GLogin".equals(service)) {
            if ("loginFromPhoneWithSign".equals(method) || "loginFromPhone".equals(method)) {
                req.need(5);
                return loginFromPhone(s, req.struct(new LoginRequestCmcc4G()), req.str(),
                        req.struct(new GuardDevice()), req.bool(), req.i32());
            }
            return null;
        }
        if (!"IMLogin".equals(service)) {
            return null;
        }
        switch (method) {
            case "getCheckCode":
                req.need(3);
                return getCheckCode(req.str(), req.i32(), req.str());
            case "checkcodeLogin":
                req.need(4);
                return checkcodeLogin(s, req.str(), req.str(), req.str(), req.struct(new GuardDevice()));
            case "newPasswdLogin":
                req.need(4);
                return newPasswdLogin(s, req.str(), req.str(), req.str(), req.struct(new GuardDevice()));
            case "newTokenLogin":
                req.need(3);
                return newTokenLogin(s, req.str(), req.str(), req.str());
            case "resetPassword":
                req.need(3);
                return resetPassword(req.str(), req.str(), req.str());
            case "newUpdateCheck":
                req.need(2);
                return newUpdateCheck(req.str(), req.i32());
            case "getGuardDevice":
                return getGuardDevice(s);
            case "delGuardDevice":
                req.need(1);
                return delGuardDevice(s, req.str());
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ check codes

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private byte[] getCheckCode(String phone, int type, String sysinfo) {
        if (phone == null || phone.isEmpty()) {
            return codeReply(ImloginEnum.LOGIN_USERID_EMPTY, "", "手机号码为空");
        }
        if (!isMobile(phone)) {
            return codeReply(ImloginEnum.LOGIN_NO_USER_OR_NOT_ALLOW, "", "手机号码不正确");
        }
        long now = System.currentTimeMillis();
        Code last = codes.get(phone);
        if (last != null && now - last.sentAt < CODE_RESEND_MS) {
            return codeReply(ImloginEnum.LOGIN_CHECKCODE_TOO_FREQUENCY, "", "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        Code c = new Code(Long.toHexString(random.nextLong()), code, now);
        codes.put(phone, c);
        store.sms(phone, "您的验证码是" + code + "，" + (CODE_VALID_MS / 60000) + "分钟内有效。");
        return codeReply(0, c.id, String.valueOf(now + CODE_VALID_MS));
    }

    private static byte[] codeReply(int ret, String checkcodeId, String expireTimeOrError) {
        return Out.result(ret).fields(2).str(checkcodeId).str(expireTimeOrError).bytes();
    }

    /**
     * 0 when the code is the one last sent to the phone and still valid (it is used up). After
     * CODE_TRIES wrong tries the code is dropped and a new one must be asked for.
     */
    private int useCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null) {
            return ImloginEnum.LOGIN_CHECKCODE_ERROR;
        }
        if (code == null || !c.code.equals(code.trim())) {
            synchronized (c) {
                if (++c.wrong >= CODE_TRIES) {
                    codes.remove(phone, c);
                }
            }
            return ImloginEnum.LOGIN_CHECKCODE_ERROR;
        }
        if (System.currentTimeMillis() - c.sentAt > CODE_VALID_MS) {
            codes.remove(phone, c);
            return ImloginEnum.LOGIN_CHECKCODE_TIMEOUT;
        }
        codes.remove(phone, c);
        return 0;
    }

    // ------------------------------------------------------------ logins

    /** Reply of the IMLogin logins: result, LoginStruct, then the session id or the error text. */
    private static byte[] loginReply(int ret, LoginStruct info, String sessionIdOrError) {
        return Out.result(ret).fields(2).struct(info).str(sessionIdOrError).bytes();
    }

    private static byte[] loginError(int ret, String text) {
        return loginReply(ret, new LoginStruct(), text);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /**
     * Binds the connection to the user with a new login token for that device. A login from
     * another device ends the sessions of the devices before it: their tokens stop working and
     * their connections get IMSC.forceDisconnect.
     */
    private LoginStruct logIn(Session s, Store.User u, GuardDevice device) {
        String imei = device == null || device.getImei() == null ? "" : device.getImei();
        if (device != null) {
            u.devices.put(imei, device.getModel() == null ? "" : device.getModel());
        }
        for (Map.Entry<String, String> e : u.loginTokens.entrySet()) {
            if (!e.getValue().equals(imei)) {
                u.loginTokens.remove(e.getKey());
            }
        }
        for (Session other : server.sessionsOf(u)) {
            if (other != s && !imei.equals(u.loginTokens.get(other.loginToken))) {
                forceDisconnect(other, REASON_OTHER_DEVICE);
            }
        }
        String loginToken = token();
        u.loginTokens.put(loginToken, imei);
        return bind(s, u, loginToken);
    }

    private LoginStruct bind(Session s, Store.User u, String loginToken) {
        if (s.businessToken != null && s.user != null) {
            s.user.businessTokens.remove(s.businessToken);
        }
        String businessToken = token();
        u.businessTokens.put(businessToken, System.currentTimeMillis());
        s.user = u;
        s.loginToken = loginToken;
        s.businessToken = businessToken;
        LoginStruct info = new LoginStruct();
        info.setUserId(u.uidText());
        info.setLoginToken(loginToken);
        info.setBusinessToken(businessToken);
        info.setTimestamp(System.currentTimeMillis());
        return info;
    }

    private byte[] checkcodeLogin(Session s, String phone, String code, String sysInfo, GuardDevice device) {
        if (phone == null || phone.isEmpty()) {
            return loginError(ImloginEnum.LOGIN_USERID_EMPTY, "手机号码为空");
        }
        int ret = useCode(phone, code);
        if (ret == ImloginEnum.LOGIN_CHECKCODE_TIMEOUT) {
            return loginError(ret, "验证码已过期，请重新获取");
        }
        if (ret != 0) {
            return loginError(ret, "验证码错误");
        }
        // The first login with a check code creates the user.
        Store.User u = store.getOrCreate(phone);
        synchronized (u) {
            u.wrongPasswd = 0;
            u.lockedUntil = 0;
        }
        return loginReply(0, logIn(s, u, device), "");
    }

    private byte[] newPasswdLogin(Session s, String phone, String pwd, String sysInfo, GuardDevice device) {
        if (phone == null || phone.isEmpty()) {
            return loginError(ImloginEnum.LOGIN_USERID_EMPTY, "手机号码为空");
        }
        Store.User u = store.find(phone);
        if (u == null) {
            return loginError(ImloginEnum.LOGIN_NEED_REGISTER, "用户不存在，请用验证码登录");
        }
        if (u.passwd == null) {
            return loginError(ImloginEnum.LOGIN_USER_NOT_SET_PASSWD, "用户没有设置密码");
        }
        synchronized (u) {
            long now = System.currentTimeMillis();
            if (u.lockedUntil > now) {
                return loginError(ImloginEnum.LOGIN_WRONG_PASSWORD_LIMITED, "输错密码次数过多，请稍后再试");
            }
            if (!u.passwd.equals(pwd)) {
                if (++u.wrongPasswd >= PASSWD_TRIES) {
                    u.wrongPasswd = 0;
                    u.lockedUntil = now + PASSWD_LOCK_MS;
                }
                return loginError(ImloginEnum.LOGIN_PWD_ERROR, "密码错误");
            }
            u.wrongPasswd = 0;
        }
        return loginReply(0, logIn(s, u, device), "");
    }

    private byte[] newTokenLogin(Session s, String phone, String loginToken, String sysInfo) {
        Store.User u = store.find(phone);
        if (u == null) {
            return loginError(ImloginEnum.LOGIN_NO_USER_OR_NOT_ALLOW, "用户不存在");
        }
        if (loginToken == null || !u.loginTokens.containsKey(loginToken)) {
            return loginError(ImloginEnum.LOGIN_TOKEN_ERROR, "登录状态已过期，请重新登录");
        }
        return loginReply(0, bind(s, u, loginToken), "");
    }

    private byte[] loginFromPhone(Session s, LoginRequestCmcc4G request, String mobileArg, GuardDevice device,
                                  boolean isFamilyNet, int familyNetType) {
        String mobile = null;
        try {
            if (request.getToken() != null) {
                mobile = new String(Base64.getDecoder().decode(request.getToken().trim()), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            mobile = null;
        }
        String configured = server.settings.getProperty("CMCC_MOBILE", "").trim();
        LoginResponseCmcc4G response = new LoginResponseCmcc4G();
        if (!isMobile(mobile) || (!configured.isEmpty() && !configured.equals(mobile))) {
            response.setErrMsg("本机号码认证失败，请使用其他方式登录");
            return Out.result(ImloginEnum.LOGIN_CMCC_4G_ERROR).fields(2)
                    .struct(new LoginStruct()).struct(response).bytes();
        }
        Store.User u = store.getOrCreate(mobile);
        LoginStruct info = logIn(s, u, device);
        response.setMobile(mobile);
        response.setToken(request.getToken());
        response.setErrMsg("");
        return Out.result(0).fields(2).struct(info).struct(response).bytes();
    }

    // ------------------------------------------------------------ password, update, devices

    /** oldPwd is the check code just sent to the number (the app's reset), or the old password. */
    private byte[] resetPassword(String userId, String oldPwd, String newPwd) {
        Store.User u = store.find(userId);
        if (u == null) {
            return fail(ImloginEnum.LOGIN_NO_USER_OR_NOT_ALLOW);
        }
        if (newPwd == null || newPwd.isEmpty()) {
            return fail(ImloginEnum.LOGIN_PASSWD_EMPTY);
        }
        boolean byCode = codes.containsKey(u.mobile);
        if (byCode) {
            int ret = useCode(u.mobile, oldPwd);
            if (ret != 0) {
                return fail(ret);
            }
        } else if (u.passwd == null || !u.passwd.equals(oldPwd)) {
            return fail(ImloginEnum.LOGIN_OLD_PWD_ERROR);
        }
        synchronized (u) {
            u.passwd = newPwd;
            u.wrongPasswd = 0;
            u.lockedUntil = 0;
        }
        StubServer.log("password set for " + u.mobile);
        return ok();
    }

    /**
     * Offers the package of the settings (UPGRADE_VERSION, UPGRADE_FILE or UPGRADE_URL,
     * UPGRADE_DESC, UPGRADE_STATUS) when its version is newer than the one the app sends;
     * otherwise there is no update.
     */
    private byte[] newUpdateCheck(String version, int platform) {
        UpdateStruct update = new UpdateStruct();
        update.setAppUrl("");
        update.setStatus(ImloginEnum.NO_NEED_UPDATE);
        update.setDescript("");
        update.setUpdateToVersion("");
        update.setAppSize(0);
        String newest = server.settings.getProperty("UPGRADE_VERSION", "").trim();
        String file = server.settings.getProperty("UPGRADE_FILE", "").trim();
        String url = file.isEmpty() ? server.settings.getProperty("UPGRADE_URL", "").trim() : server.http.upgradeUrl(file);
        if (isNewer(newest, version) && !url.isEmpty()) {
            update.setAppUrl(url);
            update.setStatus(Integer.parseInt(server.settings.getProperty("UPGRADE_STATUS",
                    String.valueOf(ImloginEnum.PROMPT_UPDATE)).trim()));
            update.setDescript(server.settings.getProperty("UPGRADE_DESC", ""));
            update.setUpdateToVersion(newest);
            update.setAppSize(file.isEmpty() ? 0 : (int) new java.io.File(file).length());
        }
        return Out.result(0).fields(1).struct(update).bytes();
    }

    /** Whether dotted version a is above b, part by part as numbers ("1.10.0" > "1.9.2"). */
    static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
                long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
                if (p != q) {
                    return p > q;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private byte[] getGuardDevice(Session s) {
        List<GuardDevice> list = new ArrayList<>();
        for (Map.Entry<String, String> e : s.user.devices.entrySet()) {
            GuardDevice d = new GuardDevice();
            d.setImei(e.getKey());
            d.setModel(e.getValue());
            list.add(d);
        }
        return Out.result(0).fields(1).list(6, list).bytes();
    }

    private byte[] delGuardDevice(Session s, String imei) {
        Store.User u = s.user;
        if (u.devices.remove(imei) == null) {
            return fail(ImloginEnum.LOGIN_NO_USER_OR_NOT_ALLOW);
        }
        for (Map.Entry<String, String> e : u.loginTokens.entrySet()) {
            if (e.getValue().equals(imei)) {
                u.loginTokens.remove(e.getKey());
            }
        }
        for (Session other : server.sessionsOf(u)) {
            if (other != s && other.loginToken != null && !u.loginTokens.containsKey(other.loginToken)) {
                forceDisconnect(other, REASON_OTHER_DEVICE);
            }
        }
        return ok();
    }

    // ------------------------------------------------------------ pushes

    /** IMSC.forceDisconnect to one connection, which is then no longer logged in. */
    void forceDisconnect(Session s, int reason) {
        Store.User u = s.user;
        s.user = null;
        s.loginToken = null;
        if (u != null && s.businessToken != null) {
            u.businessTokens.remove(s.businessToken);
        }
        s.businessToken = null;
        s.push("IMSC", "forceDisconnect", Out.payload(1).i32(reason).bytes());
        StubServer.log("push IMSC.forceDisconnect(" + reason + ") to " + s + (u == null ? "" : " of " + u.mobile));
    }

    /** Ends every session of the number: tokens revoked, connections told. */
    int logoutUser(String mobile, int reason) {
        Store.User u = store.find(mobile);
        if (u == null) {
            return 0;
        }
        u.loginTokens.clear();
        int n = 0;
        for (Session s : server.sessionsOf(u)) {
            forceDisconnect(s, reason);
            n++;
        }
        return n;
    }

    /**
     * Checks the signature of an HTTP request: digest(businessToken + userId + time), with time the
     * app's server time in ms, no further than SIGN_WINDOW_MS from this server's clock.
     */
    boolean checkSign(String userId, String time, String sign) {
        Store.User u = store.find(userId);
        if (u == null || sign == null || time == null) {
            return false;
        }
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(time.trim())) > SIGN_WINDOW_MS) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        for (String bt : u.businessTokens.keySet()) {
            if (sign.equals(com.belrebex.component.util.UrlKeyHelper.digest(bt + userId + time))) {
                return true;
            }
        }
        return false;
    }
}
