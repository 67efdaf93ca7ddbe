/*
 * Process-wide session holder for the logged-in user: tokens, user id, boss number and a server
 * clock offset. Each getter returns the in-memory field and reloads it from PreferenceCache when
 * it is empty, while saveLogin writes both copies and clearSession wipes both. As a connection
 * listener it re-runs token login from the stored credentials whenever a channel is opened with
 * relogin requested. createSign combines the business token, user id and a server timestamp into
 * the signature that getAuthQuery and appendAuthParams attach to URLs.
 */
package com.belrebex.hejia.server;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.component.aace.ConnectionManager;
import com.belrebex.component.aace.ConnectionManager2;
import com.belrebex.component.aace.data.ChannelResult;
import com.belrebex.component.aace.data.ResponseHolder;
import com.belrebex.component.aace.listener.ConnectListener;
import com.belrebex.component.aace.listener.DisconnectListener;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.hejia.service.AppServices;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyPush;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.message.data.MessagePush;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.server.push.PushLogin;
import com.belrebex.hejia.utils.NotificationHelper;
import com.belrebex.hejia.utils.PreferenceCache;

import java.nio.channels.SocketChannel;

import org.greenrobot.eventbus.EventBus;

public class LoginManager implements DisconnectListener, ConnectListener {

    /**
     * Created lazily by getInstance without locking.
     */
    private static LoginManager instance;

    private String loginToken;
    private String businessToken;
    private String userId;
    private long timeOffset;
    private String newToken;
    private String bossNumber;
    /**
     * Whether the current socket channel has completed token login. isLoggedIn differs, because it
     * only checks for stored credentials.
     */
    public boolean loggedIn;

    private FamilyPush familyPush;
    private MessagePush messagePush;
    private PushLogin pushLogin;

    /**
     * The constructor runs init, so the connect and disconnect listeners are registered once per
     * singleton.
     */
    private LoginManager() {
        init();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private void init() {
        ConnectionManager.getInstance().addConnectListener(this);
        ConnectionManager.getInstance().addDisconnectListener(this);
        if (familyPush == null) {
            familyPush = new FamilyPush();
        }
        if (messagePush == null) {
            messagePush = new MessagePush();
        }
        if (pushLogin == null) {
            pushLogin = new PushLogin();
        }
    }

    /**
     * Checks stored credentials only, not the connection, so it returns true offline as long as
     * both values exist in memory or in preferences.
     */
    public boolean isLoggedIn() {
        if (TextUtils.isEmpty(getLoginToken()) || TextUtils.isEmpty(getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * An empty result is not cached, so each call re-reads preferences until a token is stored.
     */
    public String getLoginToken() {
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = PreferenceCache.getCacheStore().getString("logintoken");
        }
        return loginToken;
    }

    public String getBusinessToken() {
        if (TextUtils.isEmpty(businessToken)) {
            businessToken = PreferenceCache.getCacheStore().getString("businesstoken");
        }
        return businessToken;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceCache.getCacheStore().getString("userid");
        }
        return userId;
    }

    /**
     * A timeOffset of 0 counts as unloaded. Example: a server timestamp of 1000000 at
     * elapsedRealtime 400 gives an offset of 999600, so at elapsedRealtime 1400 this returns
     * 1001000.
     */
    public long getServerTime() {
        if (timeOffset == 0) {
            timeOffset = PreferenceCache.getCacheStore().getLong("native_time");
        }
        return SystemClock.elapsedRealtime() + timeOffset;
    }

    /**
     * saveLogin stores the token Base64-encoded, so a value longer than 11 characters is decoded
     * before it is returned, and the decoded string replaces the field.
     */
    public String getNewToken() {
        if (TextUtils.isEmpty(newToken)) {
            newToken = PreferenceCache.getCacheStore().getString("token_new");
        }
        if (!TextUtils.isEmpty(newToken)) {
            if (newToken.length() > 11) {
                newToken = new String(Base64.decode(newToken, Base64.DEFAULT));
            }
        }
        return newToken;
    }

    public String getBossNumber() {
        if (TextUtils.isEmpty(bossNumber)) {
            bossNumber = PreferenceCache.getCacheStore().getString("boss_number");
        }
        return bossNumber;
    }

    /**
     * Updates memory and preferences together, so getBossNumber returns the new value at once.
     */
    public void setBossNumber(String bossNumber) {
        this.bossNumber = bossNumber;
        PreferenceCache.getCacheStore().edit().putString("boss_number", this.bossNumber).apply();
    }

    /**
     * One timestamp feeds both the timeStamp parameter and the signature. Example: user u1 at time
     * 5000 gives ?userId=u1&timeStamp=5000&token=digest(businessToken + "u1" + "5000").
     */
    public String getAuthQuery() {
        long currentTime = getServerTime();
        return "?userId=" + LoginManager.getInstance().getUserId() + "&timeStamp=" + currentTime + "&token="
                + LoginManager.getInstance().createSign(currentTime);
    }

    /**
     * Null or empty URLs come back unchanged. Otherwise the parameters are joined with & when the
     * URL already has a query, for example p?a=1 becomes p?a=1&userId=..., and with ? when it does
     * not.
     */
    public String appendAuthParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            long currentTime = getServerTime();
            String s = "userId=" + LoginManager.getInstance().getUserId() + "&timeStamp=" + currentTime + "&token="
                    + LoginManager.getInstance().createSign(currentTime);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(s);
            url = builder.toString();
        }
        return url;
    }


    /**
     * String concatenation turns a null token or user id into the text "null" inside the digested
     * value.
     */
    public String createSign(long time) {
        String token = getBusinessToken() + getUserId() + time;
        return UrlKeyHelper.digest(token);
    }


    @Override
    public void onDisconnected() {
        loggedIn = false;
        sendHeartbeat();
    }

    /**
     * Memory fields are set before the preference write, so the getters return the new values
     * without reading preferences. The time offset is taken from the server timestamp at this
     * moment.
     */
    public void saveLogin(String token, LoginStruct loginStruct) {
        newToken = token;
        userId = loginStruct.getUserId();
        businessToken = loginStruct.getBusinessToken();
        loginToken = loginStruct.getLoginToken();
        timeOffset = loginStruct.getTimestamp() - SystemClock.elapsedRealtime();
        PreferenceCache.getCacheStore().edit()
                .putString("userid", userId)
                .putString("token_new", new String(Base64.encode(token.getBytes(),
                        Base64.DEFAULT)))
                .putString("logintoken", loginToken)
                .putString("businesstoken", businessToken)
                .putLong("native_time", timeOffset)
                .apply();
        FamilyManager.getInstance().logout();
    }

    /**
     * The send is posted through HandlerUtils rather than run on the caller's thread.
     */
    public void sendHeartbeat() {
        if (!isLoggedIn()) {
            return;
        }
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SndPkgNode node = new SndPkgNode(4);
                ConnectionManager.getInstance().send(node);
            }
        });
    }

    @Override
    public SocketChannel onConnect(boolean force, boolean relogin) {
        try {
            ChannelResult channelResult = new ChannelResult();
            final SocketChannel channel = ConnectionManager2.getInstance().openChannel(force, channelResult);
            if (channel == null) {
                return null;
            }
            // A fresh channel has no server session, so any earlier login state is dropped.
            if (channelResult.isNewChannel()) {
                loggedIn = false;
            }
            if (!relogin) {
                return channel;
            }
            if (force || !loggedIn) {
                loggedIn = false;
                final String token = getNewToken();
                final String loginToken = getLoginToken();
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginToken)) {
                    final LoginStruct struct = new LoginStruct();
                    final ResponseHolder holder = new ResponseHolder();
                    // Blocking call with a timeout of 10000, run on the connecting thread.
                    int result = IMLoginClient.get().newTokenLogin(token, loginToken, "1.1.0",
                            struct, holder, 10000, false);
                    if (result == 0) {
                        loggedIn = true;
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The response may lack a login token; the old one is kept so
                                // saveLogin does not store an empty value.
                                if (TextUtils.isEmpty(struct.getLoginToken())) {
                                    struct.setLoginToken(loginToken);
                                }
                                saveLogin(token, struct);
                            }
                        });
                        return channel;
                    }
                    // These result codes end the session: credentials are wiped and subscribers
                    // get an EventLogout with an expiry message. Other failures return null and
                    // leave credentials intact.
                    if (result == 309 || result == 301 || result == 329 || result == 328) {
                        logout();
                        EventLogout eventLogout = new EventLogout();
                        eventLogout.errorMsg = "登录状态已过期，请重新登录";
                        EventBus.getDefault().post(eventLogout);
                    }
                }
            } else {
                return channel;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * Clears this manager's session first, then resets FamilyManager.
     */
    public void logout() {
        clearSession();
        FamilyManager.getInstance().reset();
    }

    /**
     * boss_number is cleared with the rest, so the next user does not get the previous work number.
     */
    private void clearSession() {
        CommonUtils.setBadgeCount(0);
        // Fields become empty strings, and their preference keys are removed below, so later
        // getters find nothing to reload.
        loggedIn = false;
        userId = "";
        loginToken = "";
        businessToken = "";
        bossNumber = "";
        newToken = "";
        PreferenceCache.getCacheStore().edit()
                .remove("businesstoken")
                .remove("token_new")
                .remove("logintoken")
                .remove("native_time")
                .remove("userid")
                .remove("boss_number")
                .apply();
        // The whole preference cache instance is cleared too, beyond the named keys.
        PreferenceCache.getInstance().clear();
        NotificationHelper.getNotificationManager().cancelAll();
        ConnectionManager.getInstance().disconnect();
        AppServices.getInstance().release();
    }

    /**
     * 获取当前登录用户的呢称
     */
    public String getSelfName() {
        // Returns an empty string when there is no current family, no members, or no member whose
        // uid matches the user id.
        String name = "";
        FamilyDetailVO familyDetailVO = FamilyManager.getInstance().getCurrentFamily();
        if (familyDetailVO != null && CollectionUtils.isNotEmpty(familyDetailVO.getMemberVOList())) {
            for (FamilyMemberVO familyMemberVO : familyDetailVO.getMemberVOList()) {
                if (TextUtils.equals(familyMemberVO.getUid(), getUserId())) {
                    name = familyMemberVO.getName();
                    break;
                }
            }
        }
        return name;
    }

}
