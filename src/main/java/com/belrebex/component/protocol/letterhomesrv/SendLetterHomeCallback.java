/*
 * Base for asynchronous sendLetterHome replies: __process decodes with __unpackSendLetterHome into
 * two fresh holders and passes the result code, the long and the string read back to process.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SendLetterHomeCallback implements a_2 {

	@Override
	public void __process(ResponseNode rspNode) {
		int __ret = 0;
		d arg0 = new d();
		e arg1 = new e();
		__ret = LetterHomeSrvClient.__unpackSendLetterHome(rspNode, arg0, arg1);
		process(__ret, arg0.a(), arg1.a());
	}

	protected abstract void process(final int ret, final long arg0, final String arg1);

}
