/*
 * Subclass of SCImpl that reacts to a forced disconnect by logging the user out through
 * LoginManager and posting an EventLogout whose errorMsg is the localized RET_LOGINOUT string.
 * logoff and renewLoginSession have empty bodies, so those callbacks have no effect here.
 */
package com.belrebex.hejia.server.push;

import com.belrebex.component.MyApplication;
import com.belrebex.component.protocol.im.imsc.SCImpl;
import com.belrebex.component.util.LogUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.server.LoginManager;

import org.greenrobot.eventbus.EventBus;

public class PushLogin extends SCImpl {
    @Override
    public void logoff() {

    }

    @Override
    public void forceDisconnect(int reason) {
        LogUtils.i("PushLogin", "forceDisconnect");
        LoginManager.getInstance().logout();
        EventLogout eventLogout = new EventLogout();
        eventLogout.errorMsg = MyApplication.getInstance().getString(R.string.RET_LOGINOUT);
        EventBus.getDefault().post(eventLogout);
    }

    @Override
    public void renewLoginSession(int result, byte[] bytResponse) {

    }
}
