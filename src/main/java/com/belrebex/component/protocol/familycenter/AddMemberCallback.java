/*
 * Turns an add-member response into a call to process. The response is unpacked into a fresh
 * holder, and its string goes out as invitedUrl together with the status code, whatever that code
 * is.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AddMemberCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        e __ret = new e();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackAddMember(response_, __ret);
        process(__ec, __ret.a());
    }
    protected abstract void process(int ret, String invitedUrl);
}
