/*
 * Unpacks a get-check-code reply through IMLoginClient.__unpackGetCheckCode into two new e
 * objects, then passes the returned code and both strings to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetCheckCodeCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        e checkcodeId = new e();
        e expireTime = new e();
        int __ec = IMLoginClient.__unpackGetCheckCode(response_, checkcodeId, expireTime);
        // The expiry reaches process as a string, like the id.
        process(__ec, checkcodeId.a(), expireTime.a());
    }
    protected abstract void process(int ret, String checkcodeId, String expireTime);
}
