/*
 * Base for asynchronous getLetterSetting replies: __process fills two new lists and a holder via
 * __unpackGetLetterSetting and hands code, lists and string to process. When the transport retcode
 * is non-zero, both lists reach process empty, because the unpack method returns before reading
 * anything.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.letterhomestruct.LetterHomePaper;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeStamp;

import java.util.ArrayList;

public abstract class GetLetterSettingCallback implements a_2 {

	@Override
	public void __process(ResponseNode rspNode) {
		int __ret = 0;
		ArrayList<LetterHomePaper> arg0 = new ArrayList<LetterHomePaper>();
		ArrayList<LetterHomeStamp> arg1 = new ArrayList<LetterHomeStamp>();
		e arg2 = new e();
		__ret = LetterHomeSrvClient.__unpackGetLetterSetting(rspNode, arg0, arg1, arg2);
		process(__ret, arg0, arg1, arg2.a());
	}

	protected abstract void process(final int ret, final ArrayList<LetterHomePaper> arg0, final ArrayList<LetterHomeStamp> arg1, final String arg2);

}
