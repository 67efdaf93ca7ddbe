/*
 * Turns an invite-user-active response into process(ret). The unpack call yields only a status
 * code, which is forwarded as is, including failures.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class InviteUserActiveCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackInviteUserActive(response_);
        process(__ec);
    }
    protected abstract void process(int ret);
}
