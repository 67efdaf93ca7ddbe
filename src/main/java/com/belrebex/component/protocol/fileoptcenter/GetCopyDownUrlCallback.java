/*
 * Async getCopyDownUrl handler base: __process decodes each reply with __unpackGetCopyDownUrl into
 * a new holder, then hands process the return code and the holder's value.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetCopyDownUrlCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		e pout_down_url = new e();		
		process(FileOptCenterClient.__unpackGetCopyDownUrl(rspNode, pout_down_url), pout_down_url.a());
	}

	protected abstract void process(int retcode, String down_url);
}
