/*
 * Base for async getMobileType callbacks: __process decodes each response with
 * VirtualCenterClient.__unpackGetMobileType into a fresh holder and passes the code and int result
 * to process.
 */
package com.belrebex.component.protocol.virtualcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetMobileTypeCallback implements a_2
{

	@Override
	public void __process( ResponseNode rn )
	{
		c_2 result = new c_2();
		int ret = VirtualCenterClient.__unpackGetMobileType(rn, result);
		process(ret, result.a());
	}

	protected abstract void process(int ret, int result);
}
