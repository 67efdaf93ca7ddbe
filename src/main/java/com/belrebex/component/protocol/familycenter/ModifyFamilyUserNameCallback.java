/*
 * Turns a modify-family-user-name response into process(ret). Only the status code returned by the
 * unpack call is forwarded, success or failure alike.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModifyFamilyUserNameCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackModifyFamilyUserName(response_);
        process(__ec);
    }
    protected abstract void process(int ret);
}
