/*
 * Async uploadFail handler base: __process decodes the reply with __unpackUploadFail and passes
 * only the return code to process.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class UploadFailCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		process(FileOptCenterClient.__unpackUploadFail(rspNode));
	}

	protected abstract void process(int retcode);
}
