/*
 * Base for asynchronous getLetterHomeList replies: __process unpacks a flag, a list and a string
 * through __unpackGetLetterHomeList, then passes the code, flag, list and string to process. The
 * list is new for each reply, and after a read error it may hold only the elements decoded before
 * the failure.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;

import java.util.ArrayList;

public abstract class GetLetterHomeListCallback implements a_2 {

	@Override
	public void __process(ResponseNode rspNode) {
		int __ret = 0;
		com.belrebex.component.aace.d.a_2 arg0 = new com.belrebex.component.aace.d.a_2();
		ArrayList<LetterHomeList> arg1 = new ArrayList<LetterHomeList>();
		e arg2 = new e();
		__ret = LetterHomeSrvClient.__unpackGetLetterHomeList(rspNode, arg0, arg1, arg2);
		process(__ret, arg0.a(), arg1, arg2.a());
	}

	protected abstract void process(final int ret, final boolean arg0, final ArrayList<LetterHomeList> arg1, final String arg2);

}
