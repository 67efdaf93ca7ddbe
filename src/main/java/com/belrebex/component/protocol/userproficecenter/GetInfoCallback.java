/*
 * Decodes a profile-info response and delivers it to a subclass. __process creates one holder per
 * output and passes them to UserProficeCenterClient.__unpackGetInfo. Only afterwards does it read
 * each holder's a() value and pass those values to process along with the return code.
 */
package com.belrebex.component.protocol.userproficecenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetInfoCallback implements a_2 {
	@Override
	public void __process(ResponseNode __rsp) {
		c_2 _out_sex = new c_2();
		d _out_height = new d();
		d _out_weight = new d();
		d _out_birthday = new d();
		int ret = UserProficeCenterClient.__unpackGetInfo(__rsp, _out_sex, _out_height, _out_weight, _out_birthday);
		this.process(ret, _out_sex.a(), _out_height.a(), _out_weight.a(), _out_birthday.a());
	}

	protected abstract void process(int ret, int sex, long height, long weight, long birthday);
}
