/*
 * Base for async delMember callbacks: __process decodes each response with
 * VirtualCenterClient.__unpackDelMember into a fresh holder and passes the code and token to
 * process.
 */
package com.belrebex.component.protocol.virtualcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DelMemberCallback implements a_2
{

	@Override
	public void __process( ResponseNode rn )
	{
		e orToken = new e();
		int ret = VirtualCenterClient.__unpackDelMember(rn, orToken);
		process(ret, orToken.a());
	}

	protected abstract void process(int ret, String orToken);
}
