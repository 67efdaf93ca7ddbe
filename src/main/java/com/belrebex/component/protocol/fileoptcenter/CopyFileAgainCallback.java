/*
 * Async copyFileAgain handler base: __process decodes the reply with __unpackCopyFileAgain into a
 * fresh holder, then passes the return code and key to process.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CopyFileAgainCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		e pout_key = new e();		
		process(FileOptCenterClient.__unpackCopyFileAgain(rspNode, pout_key), pout_key.a());
	}

	protected abstract void process(int retcode, String key);
}
