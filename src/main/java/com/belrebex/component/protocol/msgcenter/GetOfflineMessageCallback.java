/*
 * Adapts a getOfflineMessage response: each __process call makes a fresh record list and holder,
 * which MsgCenterClient.__unpackGetOfflineMessage fills before process receives them.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

public abstract class GetOfflineMessageCallback implements a_2 {
	public void __process(ResponseNode response) {
		ArrayList<OfflineMsgRecord> argv2 = new ArrayList<OfflineMsgRecord>();
		com.belrebex.component.aace.d.a_2 argv3 = new com.belrebex.component.aace.d.a_2();

		// Java evaluates arguments left to right, so the unpack call fills argv2 and argv3 before
		// argv3.a() supplies the more flag.
		process(
			MsgCenterClient.__unpackGetOfflineMessage(response, argv2, argv3),
			argv2,
			argv3.a()
		);
	}

	protected abstract void process(int ret, ArrayList<OfflineMsgRecord> reclist, boolean more);
}
