/*
 * Adapts an uploadDevToken response: __process decodes it with
 * MsgCenterClient.__unpackUploadDevToken and passes the status to process.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class UploadDevTokenCallback implements a_2 {
	public void __process(ResponseNode response) {
		process(
			MsgCenterClient.__unpackUploadDevToken(response)
		);
	}

	protected abstract void process(int ret);
}
