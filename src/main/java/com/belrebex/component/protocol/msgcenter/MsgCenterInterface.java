/*
 * Receiving side of the MsgCenter notifyMsg message. registerHandler passes this object and the
 * name "__notifyMsg" to aaceMgr_.a and returns false only when that call does. __notifyMsg decodes
 * the fields written by MsgCenterClient.__packNotifyMsg and hands them to the subclass's
 * notifyMsg.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.handler.b_2;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

public abstract class MsgCenterInterface extends b_2 {

	protected boolean registerHandler() {
		if (MsgCenterInterface.this.aaceMgr_.a("MsgCenter", "notifyMsg", MsgCenterInterface.this, "__notifyMsg", 0) == false) {
			return false;
		}
		return true;
	}

	/**
	 * At least five entries are required, checked against 3, 2, 8, 2, 2 in the order
	 * __packNotifyMsg writes them. Any failure returns 6 without calling notifyMsg, while a full
	 * decode calls notifyMsg and returns __ret's initial -90005.
	 */
	public int __notifyMsg(byte[] requestdata) {
		int __ret = -90005;
		c_2 __unpacker = new c_2();
		__unpacker.a(requestdata);
		String argv0;
		int argv1;
		byte[] argv2;
		long argv3;
		long argv4;
		try {
                if (__unpacker.c() < 5) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
			if (!c_2.a(__unpacker.j().a, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv0 = __unpacker.i();
			if (!c_2.a(__unpacker.j().a, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv1 = __unpacker.g();
			if (!c_2.a(__unpacker.j().a, (byte)8)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv2 = __unpacker.h();
			if (!c_2.a(__unpacker.j().a, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv3 = __unpacker.e();
			if (!c_2.a(__unpacker.j().a, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv4 = __unpacker.e();
		} catch (PackException e) {
			return 6;
		}

		notifyMsg(argv0,argv1,argv2,argv3,argv4);

		return __ret;
	}

	protected abstract void notifyMsg(String appname,int reqtype,byte[] data,long msgid,long timestamp);
}
