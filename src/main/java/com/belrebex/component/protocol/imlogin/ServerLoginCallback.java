/*
 * Adapts a server-login response for subclasses: it fills a new LoginStruct through
 * IMLoginClient.__unpackServerLogin, then hands the returned code and the struct to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ServerLoginCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        LoginStruct loginInfo = new LoginStruct();
        int __ec = IMLoginClient.__unpackServerLogin(response_, loginInfo);
        process(__ec, loginInfo);
    }
    protected abstract void process(int ret, LoginStruct loginInfo);
}
