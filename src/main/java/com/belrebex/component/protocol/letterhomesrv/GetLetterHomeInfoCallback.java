/*
 * Base for asynchronous getLetterHomeInfo replies: __process unpacks into a new LetterHomeInfo and
 * a fresh holder, then passes the code, that object and the string to process; a non-zero
 * transport retcode leaves the object as constructed.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;

public abstract class GetLetterHomeInfoCallback implements a_2 {

	@Override
	public void __process(ResponseNode rspNode) {
		int __ret = 0;
		LetterHomeInfo arg0 = new LetterHomeInfo();
		e arg1 = new e();
		__ret = LetterHomeSrvClient.__unpackGetLetterHomeInfo(rspNode, arg0, arg1);
		process(__ret, arg0, arg1.a());
	}

	protected abstract void process(final int ret, final LetterHomeInfo arg0, final String arg1);

}
