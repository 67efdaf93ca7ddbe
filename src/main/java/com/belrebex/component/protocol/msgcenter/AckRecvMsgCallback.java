/*
 * Adapts an ackRecvMsg response: __process decodes it with MsgCenterClient.__unpackAckRecvMsg and
 * hands the int status to process.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AckRecvMsgCallback implements a_2 {
	public void __process(ResponseNode response) {
		process(
			MsgCenterClient.__unpackAckRecvMsg(response)
		);
	}

	protected abstract void process(int ret);
}
