/*
 * Adapts a finishGetOfflineMsg response: __process decodes it with
 * MsgCenterClient.__unpackFinishGetOfflineMsg and hands the status to process.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class FinishGetOfflineMsgCallback implements a_2 {
	public void __process(ResponseNode response) {
		process(
			MsgCenterClient.__unpackFinishGetOfflineMsg(response)
		);
	}

	protected abstract void process(int ret);
}
