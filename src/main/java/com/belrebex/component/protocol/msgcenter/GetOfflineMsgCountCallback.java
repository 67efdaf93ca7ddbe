/*
 * Adapts a getOfflineMsgCount response: the unpack call fills a fresh holder, and because
 * arguments evaluate left to right, argv2.a() then yields the count.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetOfflineMsgCountCallback implements a_2 {
	public void __process(ResponseNode response) {
		c_2 argv2 = new c_2();

		process(
			MsgCenterClient.__unpackGetOfflineMsgCount(response, argv2),
			argv2.a()
		);
	}

	protected abstract void process(int ret, int count);
}
