/*
 * Turns a response node into an avatar-check result. __process passes an empty TreeMap to
 * UserProficeCenterClient.__unpackCheckUserAvatar, then hands the return code and that map to the
 * subclass's process.
 */
package com.belrebex.component.protocol.userproficecenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class CheckUserAvatarCallback implements a_2 {
	@Override
	public void __process(ResponseNode __rsp) {
		TreeMap<String, String> _out_userinfo = new TreeMap<>();
		int ret = UserProficeCenterClient.__unpackCheckUserAvatar(__rsp, _out_userinfo);
		this.process(ret, _out_userinfo);
	}

	protected abstract void process(int ret, TreeMap<String, String> userinfo);
}
