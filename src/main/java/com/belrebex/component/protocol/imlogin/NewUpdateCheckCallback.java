/*
 * Unpacks an update-check reply into a new UpdateStruct through
 * IMLoginClient.__unpackNewUpdateCheck and passes the code and the struct to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class NewUpdateCheckCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        UpdateStruct updateInfo = new UpdateStruct();
        int __ec = IMLoginClient.__unpackNewUpdateCheck(response_, updateInfo);
        process(__ec, updateInfo);
    }
    protected abstract void process(int ret, UpdateStruct updateInfo);
}
