/*
 * Turns a modify-family-name response into process(ret). Only the status code from the unpack call
 * is forwarded, whether it reports success or failure.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModifyFamilyNameCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackModifyFamilyName(response_);
        process(__ec);
    }
    protected abstract void process(int ret);
}
