/*
 * Passes a check-code login reply, a new LoginStruct and a new e object to
 * IMLoginClient.__unpackCheckcodeLogin, then hands the returned code, the struct and the string
 * from a() to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CheckcodeLoginCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        LoginStruct loginInfo = new LoginStruct();
        e sessionId = new e();
        int __ec = IMLoginClient.__unpackCheckcodeLogin(response_, loginInfo, sessionId);
        // process runs for every returned code, failures included.
        process(__ec, loginInfo, sessionId.a());
    }
    protected abstract void process(int ret, LoginStruct loginInfo, String sessionId);
}
