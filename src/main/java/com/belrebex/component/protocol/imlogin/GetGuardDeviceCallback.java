/*
 * Unpacks a get-guard-device reply into a new empty GuardDevice list and passes the returned code
 * and that list to process.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetGuardDeviceCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        ArrayList<GuardDevice> deviceList = new ArrayList<GuardDevice>();
        int __ec = IMLoginClient.__unpackGetGuardDevice(response_, deviceList);
        // The list is created here, so process never receives null.
        process(__ec, deviceList);
    }
    protected abstract void process(int ret, ArrayList<GuardDevice> deviceList);
}
