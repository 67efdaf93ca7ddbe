/*
 * Base for asynchronous modifyLetterDraft replies: __process decodes with
 * __unpackModifyLetterDraft into a fresh holder and passes the result code and the string read
 * back to process.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModifyLetterDraftCallback implements a_2 {

	@Override
	public void __process(ResponseNode rspNode) {
		int __ret = 0;
		e arg0 = new e();
		__ret = LetterHomeSrvClient.__unpackModifyLetterDraft(rspNode, arg0);
		process(__ret, arg0.a());
	}

	protected abstract void process(final int ret, final String arg0);

}
