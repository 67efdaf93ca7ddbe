/*
 * Passes the response to UserProficeCenterClient.__unpackSetWeight and forwards its int result to
 * process, which each subclass implements.
 */
package com.belrebex.component.protocol.userproficecenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SetWeightCallback implements a_2 {
	@Override
	public void __process(ResponseNode __rsp) {
		int ret = UserProficeCenterClient.__unpackSetWeight(__rsp);
		this.process(ret);
	}

	protected abstract void process(int ret);
}
