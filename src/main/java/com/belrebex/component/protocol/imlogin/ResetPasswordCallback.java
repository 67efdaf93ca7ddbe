/*
 * Gets the result code of a reset-password reply from IMLoginClient.__unpackResetPassword and
 * passes only that to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ResetPasswordCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        int __ec = IMLoginClient.__unpackResetPassword(response_);
        process(__ec);
    }
    protected abstract void process(int ret);
}
